/*
 * Restyles FlatButtonWidget instances that DonationButtonPresentation or ActionButtonPresentation
 * give a role, and leaves other flat buttons to Sodium's own drawing. Pressing a role button
 * starts a pulse in its interaction animation. Each render of a role button replaces the native
 * output with a SidebarFrame action surface, whose emphasis follows hover, focus and that pulse,
 * plus a centred, clipped label.
 */
package x.haider.prismpanel.mixin;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.ui.ActionButtonPresentation;
import x.haider.prismpanel.ui.DonationButtonPresentation;
import x.haider.prismpanel.ui.SidebarFrame;

@Mixin(value = FlatButtonWidget.class, remap = false)
public abstract class SodiumDonationButtonStyleMixin extends AbstractWidget {
    @Shadow private boolean enabled;
    @Shadow private boolean visible;
    @Shadow @Final private Component label;
    /**
     * Every flat button carries its own animation state, but only role buttons activate or update
     * it.
     */
    @Unique private final SidebarInteractionAnimation prismpanel$donationInteraction = new SidebarInteractionAnimation();

    protected SodiumDonationButtonStyleMixin(Dim2i dim) {
        super(dim);
    }

    @Inject(method = "doAction", at = @At("HEAD"), remap = false)
    private void prismpanel$animateDonationAction(CallbackInfo ci) {
        FlatButtonWidget widget = (FlatButtonWidget) (Object) this;
        if (DonationButtonPresentation.role(widget) != null || ActionButtonPresentation.role(widget) != null) {
            prismpanel$donationInteraction.activate(System.nanoTime());
        }
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true, remap = false)
    private void prismpanel$renderDonationSurface(GuiGraphicsExtractor graphics,
                                                  int mouseX,
                                                  int mouseY,
                                                  float partialTick,
                                                  CallbackInfo ci) {
        FlatButtonWidget widget = (FlatButtonWidget) (Object) this;
        DonationButtonPresentation.Role donationRole = DonationButtonPresentation.role(widget);
        ActionButtonPresentation.Role actionRole = ActionButtonPresentation.role(widget);
        if (donationRole == null && actionRole == null) return;

        // Cancelling before the visibility check means a hidden role button draws nothing, rather
        // than falling back to native rendering.
        ci.cancel();
        if (!visible) return;

        // Hover is computed from the cursor against the current dimensions and stored in the
        // inherited hovered field.
        hovered = getDimensions().containsCursor(mouseX, mouseY);
        SidebarInteractionAnimation.Frame frame = prismpanel$donationInteraction.update(
                System.nanoTime(), hovered, isFocused(), false, enabled, visible);
        // A fading pulse above 0.08 keeps the button engaged after the cursor leaves.
        boolean engaged = hovered || isFocused() || frame.pulse() > 0.08F;
        float emphasis = Math.max(frame.highlight(), frame.pulse());
        // Engaged buttons get at least 0.35 emphasis, so a hover with highlight 0.1 and no pulse
        // draws at 0.35.
        if (engaged) emphasis = Math.max(0.35F, emphasis);

        SidebarFrame.drawAction(graphics, getX(), getY(), getWidth(), getHeight(), emphasis);
        int color = !enabled ? 0xFF707070 : engaged ? 0xFFFFFFFF : 0xFFE1E1E1;
        // Example: a 100-wide button with a 40-wide label puts the text 30 pixels in.
        int textX = getX() + (getWidth() - font.width(label)) / 2;
        int textY = getY() + (getHeight() - font.lineHeight) / 2;
        // The scissor is inset 4 pixels horizontally and 1 vertically, so an over-long label is
        // clipped inside the frame. The finally block keeps the enable and disable calls paired
        // even if text drawing throws.
        graphics.enableScissor(getX() + 4, getY() + 1, getLimitX() - 4, getLimitY() - 1);
        try {
            graphics.text(font, label, textX, textY, color);
        } finally {
            graphics.disableScissor();
        }
        if (hovered && enabled) graphics.requestCursor(CursorTypes.POINTING_HAND);
    }
}
