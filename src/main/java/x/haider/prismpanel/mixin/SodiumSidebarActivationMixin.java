/*
 * When a centered flat widget performs its action and also implements SidebarNavigationEntry, its
 * activation animation starts before the native action runs. Other widgets are unaffected.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.CenteredFlatWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.ui.SidebarNavigationEntry;

@Mixin(value = CenteredFlatWidget.class, remap = false)
public abstract class SodiumSidebarActivationMixin {
	@Inject(method = "doAction", at = @At("HEAD"), remap = false, require = 1, allow = 1)
	private void prismpanel$animateSidebarAction(CallbackInfo ci) {
		if (this instanceof SidebarNavigationEntry entry) entry.prismpanel$animateActivation();
	}
}
