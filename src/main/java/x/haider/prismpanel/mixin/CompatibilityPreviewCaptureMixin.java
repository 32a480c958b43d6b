/*
 * Takes a single screenshot of the settings screen for a compatibility preview. This only happens
 * when both the capture and smoke-test-completed system properties are set. The hook runs at the
 * end of every rendered frame and counts frames in which the addon-panel host screen is shown. On
 * the 20th such frame it saves the main render target once and logs the result message.
 */
package x.haider.prismpanel.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.ui.AddonPanelHost;

@Mixin(Minecraft.class)
public abstract class CompatibilityPreviewCaptureMixin {
    /**
     * Counts only frames where a host screen was open. It is never reset, so frames from separate
     * visits to the screen all add toward the 20.
     */
    @Unique private int prismpanel$captureFrames;
    /**
     * Once set, the capture never runs again for this client instance.
     */
    @Unique private boolean prismpanel$captured;

    @Inject(method = "renderFrame", at = @At("TAIL"))
    private void prismpanel$captureCompatibility(CallbackInfo callback) {
        // The cheap captured flag is checked first, so after the capture no system properties are
        // read on any later frame.
        if (
                !prismpanel$captured
                        && Boolean.getBoolean("prismpanel.compatibilityCapture")
                        && Boolean.getBoolean("prismpanel.smokeTestCompleted")
        ) {
            Minecraft client = (Minecraft) (Object) this;
            if (client.gui.screen() instanceof AddonPanelHost && ++prismpanel$captureFrames >= 20) {
                prismpanel$captured = true;
                Screenshot.grab(
                        client.gameDirectory,
                        "prismpanel-26.3-compatibility.png",
                        client.gameRenderer.mainRenderTarget(),
                        1,
                        message -> PrismPanelClient.LOGGER.info(
                                "PRISM_COMPATIBILITY_CAPTURE: {}",
                                message.getString()
                        )
                );
            }
        }
    }
}
