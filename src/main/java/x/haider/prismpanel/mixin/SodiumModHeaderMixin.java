/*
 * Replaces the look of Sodium's mod header rows in the option list. At the start of each render,
 * it draws an OptionSurface header driven by a per-widget hover animation. The native render then
 * continues, with the last int argument of its drawRect call forced to zero.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.ui.OptionSurface;

@Mixin(targets = "net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget$ModHeaderWidget", remap = false)
public abstract class SodiumModHeaderMixin {
	@Unique private final SidebarInteractionAnimation prismpanel$interaction = new SidebarInteractionAnimation();

	/**
	 * Does not cancel, so the header's own content is still drawn after this surface.
	 */
	@Inject(method = "extractRenderState", at = @At("HEAD"), remap = false)
	private void prismpanel$drawModHeaderSurface(GuiGraphicsExtractor graphics,
											 int mouseX,
											 int mouseY,
											 float partialTick,
											 CallbackInfo ci) {
		AbstractWidget header = (AbstractWidget) (Object) this;
		boolean hovered = header.isMouseOver(mouseX, mouseY);
		SidebarInteractionAnimation.Frame state = prismpanel$interaction.update(
				System.nanoTime(), hovered, false, false, true, true);
		OptionSurface.drawHeader(
				graphics, header.getX(), header.getY(), header.getWidth(), header.getHeight(), state, true);
	}

	/**
	 * Index 5 is the last int argument of drawRect. Require and allow of 1 make loading fail
	 * unless exactly one such call is found.
	 */
	@ModifyArg(
			method = "extractRenderState",
			at = @At(
					value = "INVOKE",
					target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/OptionListWidget$ModHeaderWidget;drawRect(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIIII)V"
			),
			index = 5,
			remap = false,
			require = 1,
			allow = 1
	)
	private int prismpanel$hideNativeModHeaderRectangle(int ignoredColor) {
		return 0;
	}
}
