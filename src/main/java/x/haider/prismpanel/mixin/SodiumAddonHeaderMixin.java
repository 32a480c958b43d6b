/*
 * Makes Sodium's page-list header entries implement the brand-header interface by recording, at
 * the end of construction, which mod's options the header represents and which page list contains
 * it. The header-fit mixin and other interface users read these through the two getters. Both
 * return null before the constructor has finished.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.gui.ColorTheme;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.ui.AddonBrandHeader;

@Mixin(targets = "net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget$HeaderEntryWidget", remap = false)
public abstract class SodiumAddonHeaderMixin implements AddonBrandHeader {
    @Unique private ModOptions prismpanel$mod;
    @Unique private PageListWidget prismpanel$parent;

    /**
     * Injecting at TAIL means both fields are set only after the original constructor has fully
     * run.
     */
    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void prismpanel$bindMod(
            PageListWidget parent,
            Dim2i dimensions,
            ModOptions mod,
            ColorTheme theme,
            CallbackInfo callback
    ) {
        prismpanel$mod = mod;
        prismpanel$parent = parent;
    }

    @Override
    public ModOptions prismpanel$mod() {
        return prismpanel$mod;
    }

    @Override
    public PageListWidget prismpanel$parent() {
        return prismpanel$parent;
    }
}
