/*
 * When a screen that implements AddonPanelHost is removed, its addon panel disposes its
 * system-info resources at the start of removal. Other screens are unaffected.
 */
package x.haider.prismpanel.mixin;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.ui.AddonPanelHost;

@Mixin(Screen.class)
public abstract class SodiumScreenLifecycleMixin {
	@Inject(method = "removed", at = @At("HEAD"))
	private void prismpanel$stopDetachedTelemetry(CallbackInfo ci) {
		if (this instanceof AddonPanelHost host) {
			host.prismpanel$addonPanel().disposeSystemInfo();
		}
	}
}
