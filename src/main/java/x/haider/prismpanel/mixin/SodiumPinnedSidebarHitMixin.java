/*
 * Makes unpinned sidebar entries report the mouse as not over them while the cursor is above their
 * page list's content top. Hovers and clicks in the area above the content top then do not reach
 * entries underneath it. Pinned entries, and widgets that are not sidebar entries, keep the native
 * isMouseOver check.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x.haider.prismpanel.ui.PinnedSidebarBrand;
import x.haider.prismpanel.ui.SidebarListEntry;

@Mixin(value = AbstractWidget.class, remap = false)
public abstract class SodiumPinnedSidebarHitMixin {
	@Inject(method = "isMouseOver", at = @At("HEAD"), cancellable = true)
	private void prismpanel$blockInputBehindPinnedBrand(double mouseX, double mouseY, CallbackInfoReturnable<Boolean> ci) {
		if (this instanceof SidebarListEntry entry && !PinnedSidebarBrand.isPinned(this) && mouseY < PinnedSidebarBrand.contentTop(entry.prismpanel$parent())) {
			ci.setReturnValue(false);
		}
	}
}
