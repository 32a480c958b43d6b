/*
 * Reserves the top of the sidebar page list for the pinned brand entry. While the list renders,
 * the top of its scissor region is pushed down to at least the content top, so entries are clipped
 * below that line. At the tail of rendering, the first pinned child is drawn again after the
 * list's own drawing, outside that clip, so it appears on top.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.ui.PinnedSidebarBrand;

@Mixin(value = PageListWidget.class, remap = false)
public abstract class SodiumPinnedSidebarViewportMixin {
	@ModifyArg(
		method = "extractRenderState",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;enableScissor(IIII)V"),
		index = 1
	)
	private int prismpanel$startViewportBelowBrand(int nativeTop) {
		// Index 1 is the scissor's top edge. For example, a native top of 20 with a content top of
		// 44 becomes 44, while a native top already below 44 is kept.
		return Math.max(nativeTop, PinnedSidebarBrand.contentTop((PageListWidget) (Object) this));
	}

	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void prismpanel$renderPinnedBrandAboveViewport(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		var pages = (PageListWidget) (Object) this;
		for (GuiEventListener child : pages.children()) {
			if (PinnedSidebarBrand.isPinned(child) && child instanceof AbstractWidget widget) {
				widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
				// Only the first pinned child is drawn; returning ends the search there.
				return;
			}
		}
	}
}
