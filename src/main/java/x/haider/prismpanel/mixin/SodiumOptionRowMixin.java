/*
 * Puts a custom animated surface under each Sodium option row. When rendering starts, rows lying
 * wholly outside the parent list's vertical bounds are skipped. Visible rows feed their hover,
 * focus and enabled state into a per-row animation and then draw OptionSurface beneath the native
 * content. The two argument modifiers replace the last int argument of the native drawRect and
 * drawBorder calls with 0.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.options.control.AbstractOptionList;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.ui.OptionSurface;

@Mixin(value = ControlElement.class, remap = false)
public abstract class SodiumOptionRowMixin {
	@Shadow
	@Final
	protected AbstractOptionList list;

	/**
	 * Animation state lives on each row instance, so every row eases independently from frame to
	 * frame.
	 */
	@Unique
	private final SidebarInteractionAnimation prismpanel$interaction = new SidebarInteractionAnimation();

	@Inject(method = "extractRenderState", at = @At("HEAD"), remap = false)
	private void prismpanel$drawOptionSurface(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		var row = (ControlElement) (Object) this;
		// A row is skipped when its bottom is at or above the list top, or its top is at or below
		// the list bottom. For example, a row spanning y 40 to 60 with the list starting at 60 is
		// skipped, while partly visible rows still draw.
		if (row.getLimitY() <= this.list.getY() || row.getY() >= this.list.getLimitY()) return;
		boolean hovered = row.isMouseOver(mouseX, mouseY);
		boolean focused = row.isFocused();
		// Times come from System.nanoTime, a monotonic clock, so frame deltas are unaffected by
		// wall-clock changes.
		SidebarInteractionAnimation.Frame state = this.prismpanel$interaction.update(System.nanoTime(), hovered, focused, false, row.getOption().isEnabled(), true);
		OptionSurface.drawRow(graphics, row.getX(), row.getY(), row.getWidth(), row.getHeight(), state, row.getOption().isEnabled(), focused);
	}

	/**
	 * require = 1 with allow = 1 makes application fail unless exactly one drawRect call in
	 * extractRenderState matches.
	 */
	@ModifyArg(
		method = "extractRenderState",
		at = @At(value = "INVOKE", target = "Lnet/caffeinemc/mods/sodium/client/gui/options/control/ControlElement;drawRect(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIIII)V"),
		index = 5,
		remap = false,
		require = 1,
		allow = 1
	)
	private int prismpanel$hideNativeRowRectangle(int original) {
		return 0;
	}

	@ModifyArg(
		method = "extractRenderState",
		at = @At(value = "INVOKE", target = "Lnet/caffeinemc/mods/sodium/client/gui/options/control/ControlElement;drawBorder(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIIII)V"),
		index = 5,
		remap = false,
		require = 1,
		allow = 1
	)
	private int prismpanel$hideNativeFocusRectangle(int original) {
		return 0;
	}
}
