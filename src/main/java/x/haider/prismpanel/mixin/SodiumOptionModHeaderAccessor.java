/*
 * Mixin applies this interface to Sodium's option-list mod header widget so callers can read its
 * icon field; remap = false skips name mapping.
 */
package x.haider.prismpanel.mixin;

import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget$ModHeaderWidget", remap = false)
public interface SodiumOptionModHeaderAccessor {
    @Accessor("icon")
    Identifier prismpanel$getIcon();
}
