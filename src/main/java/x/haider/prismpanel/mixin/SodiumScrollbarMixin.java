/*
 * Replaces Sodium's scrollbar drawing with ScrollbarSurface. When rendering starts, it insets the
 * track from both ends. It then sizes and positions the thumb from the visible, total and
 * scroll-amount fields and derives a fade factor from the last scroll time. Whatever path is
 * taken, the native method is cancelled, so the native scrollbar never draws, even when scrolling
 * isn't possible.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollbarWidget;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.ui.ScrollbarSurface;

@Mixin(value = ScrollbarWidget.class, remap = false)
public abstract class SodiumScrollbarMixin {
	@Unique
	private static final int prismpanel$visualEndInset = 6;

	@Shadow
	@Final
	private boolean horizontal;

	@Shadow
	private int visible;

	@Shadow
	private int total;

	@Shadow
	private int scrollAmount;

	@Shadow
	private long lastScrollTime;

	@Shadow
	private boolean dragging;

	@Shadow
	public abstract boolean canScroll();

	@Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true, remap = false)
	private void prismpanel$drawRefinedScrollbar(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		var scrollbar = (ScrollbarWidget) (Object) this;
		if (this.canScroll()) {
			int length = this.horizontal ? scrollbar.getWidth() : scrollbar.getHeight();
			// The inset is 6 but capped at (length-1)/2. For example, length 10 gives min(6,4) = 4
			// and a visual length of 2, and length 1 gives an inset of 0.
			int endInset = Math.min(prismpanel$visualEndInset, Math.max(0, (length - 1) / 2));
			int visualLength = length - endInset * 2;
			if (visualLength <= 0) {
				ci.cancel();
				return;
			}
			// Thumb length is proportional to visible/total and clamped to 1..visualLength. For
			// example, visible 100, total 400 and a track of 88 give 22.
			int thumbLength = Math.clamp((int) Math.round((double) this.visible / this.total * visualLength), 1, visualLength);
			int travel = visualLength - thumbLength;
			int scrollRange = Math.max(1, this.total - this.visible);
			// The range floor of 1 avoids division by zero. For example, scrolling 150 of a 300
			// range with 66 of travel puts the thumb at 33.
			int thumbStart = Math.clamp((int) Math.round((double) this.scrollAmount / scrollRange * travel), 0, travel);
			boolean hovered = scrollbar.isMouseOver(mouseX, mouseY);
			// Activity falls linearly from 1 right after a scroll to 0 after 700 ms, and stays
			// clamped at 0 after that.
			float activity = Math.clamp(1.0f - (System.currentTimeMillis() - this.lastScrollTime) / 700.0f, 0.0f, 1.0f);

			int visualX = scrollbar.getX() + (this.horizontal ? endInset : 0);
			int visualY = scrollbar.getY() + (this.horizontal ? 0 : endInset);
			int visualWidth = this.horizontal ? visualLength : scrollbar.getWidth();
			int visualHeight = this.horizontal ? scrollbar.getHeight() : visualLength;

			ScrollbarSurface.draw(
				graphics,
				visualX,
				visualY,
				visualWidth,
				visualHeight,
				this.horizontal,
				thumbStart,
				thumbLength,
				hovered,
				this.dragging,
				activity
			);
		}
		ci.cancel();
	}
}
