/*
 * Draws one continuous frame behind Sodium's option list before the list draws its own rows, by
 * hooking the start of its render-state extraction and passing SidebarFrame the list's current
 * position and size.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.ui.SidebarFrame;

@Mixin(value = OptionListWidget.class, remap = false)
public abstract class SodiumOptionListFrameMixin {
	@Inject(method = "extractRenderState", at = @At("HEAD"), remap = false)
	private void prismpanel$drawContinuousOptionPanel(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		// The cast goes through Object because the mixin class is not a subtype of
		// OptionListWidget at compile time.
		var list = (OptionListWidget) (Object) this;
		SidebarFrame.draw(graphics, list.getX(), list.getY(), list.getWidth(), list.getHeight());
	}
}
