/*
 * Exposes the two inner buttons of Sodium's DonationButtonWidget, the donate action and the hide
 * button, so other mixins can reposition and restyle them.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.DonationButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = DonationButtonWidget.class, remap = false)
public interface SodiumDonationButtonAccessor {
    @Accessor("donateButtonText")
    FlatButtonWidget prismpanel$getAction();

    @Accessor("hideDonateButton")
    FlatButtonWidget prismpanel$getDismiss();
}
