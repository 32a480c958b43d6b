/*
 * Stops the Reese options mod from replacing the settings menu while the PrismPanel host screen is
 * open. The target is a nested config class of that mod, and @Pseudo lets the mixin apply without
 * failing when that mod is absent. At the head of isEnabled the hook returns false whenever the
 * current screen hosts the addon panel. It logs this once per run.
 */
package x.haider.prismpanel.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.ui.AddonPanelHost;

@Pseudo
@Mixin(
        targets = "me.flashyreese.mods.reeses_sodium_options.client.config.ReeseSodiumOptionsConfig$ConfigData",
        remap = false
)
public abstract class ReeseScreenCompatibilityMixin {
    /**
     * Static, so the notice is logged once per JVM no matter how many config instances exist or
     * how often isEnabled is called.
     */
    @Unique private static boolean prismpanel$reportedReese;

    @Inject(method = "isEnabled", at = @At("HEAD"), cancellable = true, remap = false)
    private void prismpanel$keepCompanionScreen(CallbackInfoReturnable<Boolean> callback) {
        Minecraft client = Minecraft.getInstance();
        // The client or its gui can be null if isEnabled runs early in startup; in that case the
        // original method runs unchanged.
        if (
                client != null
                        && client.gui != null
                        && client.gui.screen() instanceof AddonPanelHost
        ) {
            // Forcing false only while the host screen is open leaves the mod's own return value
            // untouched in every other context.
            callback.setReturnValue(false);
            if (!prismpanel$reportedReese) {
                prismpanel$reportedReese = true;
                PrismPanelClient.LOGGER.info(
                        "PRISM_REESE_COMPAT: retained PrismPanel menu and pending options; "
                                + "Reese's options remain registered"
                );
            }
        }
    }
}
