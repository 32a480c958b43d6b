/*
 * Lets each sidebar page entry report the page list that owns it. When the entry is the pinned
 * one, getY returns the y stored in its dimensions instead of running the native getY body, so
 * that entry's vertical position comes only from its stored dimensions.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x.haider.prismpanel.ui.PinnedSidebarBrand;
import x.haider.prismpanel.ui.SidebarListEntry;

@Mixin(targets = "net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget$EntryWidget", remap = false)
public abstract class SodiumPinnedSidebarEntryMixin implements SidebarListEntry {
	// Synthetic outer-instance field of the inner entry class
	@Shadow
	@Final
	private PageListWidget this$0;

	/**
	 * Exposes the owning list through SidebarListEntry; SodiumPinnedSidebarHitMixin uses it to
	 * find that list's content top.
	 */
	@Override
	public PageListWidget prismpanel$parent() {
		return this.this$0;
	}

	@Inject(method = "getY", at = @At("HEAD"), cancellable = true)
	private void prismpanel$pinMainBrand(CallbackInfoReturnable<Integer> ci) {
		// Setting a return value at HEAD cancels the method, so none of the native getY body runs
		// for the pinned entry.
		if (PinnedSidebarBrand.isPinned(this)) {
			ci.setReturnValue(((AbstractWidget) (Object) this).getDimensions().y());
		}
	}
}
