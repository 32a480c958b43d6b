/*
 * Changes how Sodium's centered flat buttons act when the button is an addon brand header. Such a
 * header ignores clicks and key activation and is skipped by focus navigation, so it acts only as
 * a label. Rendering is wrapped so the header is drawn as if unfocused. When its mod can be
 * detached, the whole widget is drawn scaled down so its label and icon fit the width. Every other
 * button goes through to the original behavior.
 */
package x.haider.prismpanel.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.caffeinemc.mods.sodium.client.gui.widgets.CenteredFlatWidget;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x.haider.prismpanel.ui.AddonBrandHeader;
import x.haider.prismpanel.ui.AddonPanelController;

@Mixin(value = CenteredFlatWidget.class, remap = false)
public abstract class SodiumAddonHeaderFitMixin {
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void prismpanel$headerIsNotAnEmptyButton(
            MouseButtonEvent click,
            boolean doubled,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // Returning false reports the click as unhandled, so it can reach whatever lies under the
        // header.
        if ((Object) this instanceof AddonBrandHeader) callback.setReturnValue(false);
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void prismpanel$headerIgnoresActivation(
            KeyEvent input,
            CallbackInfoReturnable<Boolean> callback
    ) {
        if ((Object) this instanceof AddonBrandHeader) callback.setReturnValue(false);
    }

    @Inject(method = "nextFocusPath", at = @At("HEAD"), cancellable = true)
    private void prismpanel$skipDecorativeHeader(
            FocusNavigationEvent navigation,
            CallbackInfoReturnable<ComponentPath> callback
    ) {
        // A null path tells focus navigation this widget offers no focus target, so tabbing moves
        // past it.
        if ((Object) this instanceof AddonBrandHeader) callback.setReturnValue(null);
    }

    @WrapMethod(method = "extractRenderState")
    private void prismpanel$fitIdentityBesideDockButton(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float delta,
            Operation<Void> original
    ) {
        CenteredFlatWidget widget = (CenteredFlatWidget) (Object) this;
        boolean decorative = (Object) this instanceof AddonBrandHeader;
        // Focus is dropped only for the duration of the render and is restored in the outer
        // finally, even if rendering throws.
        boolean restoreFocus = decorative && widget.isFocused();
        if (restoreFocus) widget.setFocused(false);
        try {
            // Without a detachable mod the header keeps its original size, so only detachable
            // headers are scaled.
            if (!(
                    (Object) this instanceof AddonBrandHeader header
                            && AddonPanelController.canDetach(header.prismpanel$mod())
            )) {
                original.call(graphics, mouseX, mouseY, delta);
                return;
            }

            CenteredFlatWidgetAccessor state = (CenteredFlatWidgetAccessor) this;
            Font font = Minecraft.getInstance().font;
            // Content width is the wider of label and subtitle; a null subtitle counts as zero.
            int text = Math.max(
                    font.width(state.prismpanel$getLabel()),
                    state.prismpanel$getSubtitle() == null ? 0 : font.width(state.prismpanel$getSubtitle())
            );
            // The icon is treated as a square the widget's height wide plus a 4-pixel gap. Without
            // an icon it adds nothing.
            int icon = header.prismpanel$mod().icon() == null ? 0 : widget.getHeight() + 4;
            // Scale is capped at 1, so wide widgets are never enlarged. Example: width 100, text
            // 120, height 20 with an icon gives 100/144 ≈ 0.694. max(1, …) avoids division by zero
            // for empty content.
            float scale = Math.min(1.0F, (float) widget.getWidth() / Math.max(1, text + icon));

            graphics.pose().pushMatrix();
            try {
                // Moves the origin to the widget's left edge and down by half the height freed by
                // scaling. In the example this is 20 × 0.306 / 2 ≈ 3.1 pixels, which centers the
                // smaller drawing vertically.
                graphics.pose().translate(
                        widget.getX(),
                        widget.getY() + widget.getHeight() * (1.0F - scale) / 2.0F
                );
                graphics.pose().scale(scale, scale);
                // Translating back by the widget position makes the scale pivot on its corner
                // instead of the screen origin, so the original draw code can keep using absolute
                // coordinates.
                graphics.pose().translate(-widget.getX(), -widget.getY());
                original.call(graphics, mouseX, mouseY, delta);
            } finally {
                // Popping in finally keeps the pose stack balanced if the original render throws.
                graphics.pose().popMatrix();
            }
        } finally {
            if (restoreFocus) widget.setFocused(true);
        }
    }
}
