/*
 * Read-only accessors for the private display state of Sodium's centered flat button. The
 * header-fit mixin uses the label and subtitle from here to measure how wide the text is. remap is
 * off because the targets are Sodium fields, not Minecraft ones.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.ButtonTheme;
import net.caffeinemc.mods.sodium.client.gui.widgets.CenteredFlatWidget;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = CenteredFlatWidget.class, remap = false)
public interface CenteredFlatWidgetAccessor {
    @Accessor("selected") boolean prismpanel$isSelected();
    @Accessor("enabled") boolean prismpanel$isEnabled();
    @Accessor("visible") boolean prismpanel$isVisible();
    @Accessor("label") Component prismpanel$getLabel();
    @Accessor("subtitle") Component prismpanel$getSubtitle();
    @Accessor("theme") ButtonTheme prismpanel$getTheme();
}
