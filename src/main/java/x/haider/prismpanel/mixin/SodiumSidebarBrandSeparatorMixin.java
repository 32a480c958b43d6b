/*
 * When the wrapped Sodium centered flat widget carries an icon in the "sodium" namespace, it draws
 * a dual-brand header instead of the plain one. The native header is rendered inside a pushed pose
 * that shrinks it by the scale DualBrandLayout computes. CompanionBrand is drawn in that same
 * scaled pose, and the separator is drawn afterwards in the unscaled pose. Every other widget goes
 * straight to the original render.
 */
package x.haider.prismpanel.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.CenteredFlatWidget;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.layout.DualBrandLayout;
import x.haider.prismpanel.ui.CompanionBrand;
import x.haider.prismpanel.ui.SidebarBrandSeparator;

@Mixin(value = CenteredFlatWidget.class, remap = false)
public abstract class SodiumSidebarBrandSeparatorMixin {
    /**
     * Scales Sodium's brand header so the PrismPanel brand fits beside it, and draws a separator between the brand
     * block and the navigation entries.
     */
    @WrapMethod(method = "extractRenderState")
    private void prismpanel$separateBrandFromNavigation(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
            float partialTick, Operation<Void> original) {
        // Only widgets that expose the header accessor and have a sodium-namespaced icon get the
        // dual-brand treatment; everything else renders natively and returns.
        if (!(this instanceof SodiumSidebarBrandHeaderAccessor header)
                || header.prismpanel$getIcon() == null
                || !"sodium".equals(header.prismpanel$getIcon().getNamespace())) {
            original.call(graphics, mouseX, mouseY, partialTick);
            return;
        }

        var state = (CenteredFlatWidgetAccessor) this;
        // A hidden header draws nothing, not even the separator below it.
        if (!state.prismpanel$isVisible()) return;
        var widget = (AbstractWidget) (Object) this;
        Font font = Minecraft.getInstance().font;
        // The native text width is the wider of label and subtitle, so the layout reserves room
        // for the longer line.
        int nativeText = font.width(state.prismpanel$getLabel());
        if (state.prismpanel$getSubtitle() != null) {
            nativeText = Math.max(nativeText, font.width(state.prismpanel$getSubtitle()));
        }

        int prismWidth = Math.max(font.width("PrismPanel"), font.width(PrismPanelClient.version()));
        DualBrandLayout layout = DualBrandLayout.calculate(widget.getWidth(), widget.getHeight(), nativeText, prismWidth);
        // A non-positive scale skips drawing entirely, including the native header and the
        // separator.
        if (layout.scale() <= 0) return;

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        try {
            // Translate, scale, translate back scales about the widget's top-left corner. The
            // extra Y term centres the shrunk header vertically: height 40 at scale 0.75 shifts it
            // down 5 pixels.
            pose.translate(widget.getX(), widget.getY() + widget.getHeight() * (1.0F - layout.scale()) / 2.0F);
            pose.scale(layout.scale(), layout.scale());
            pose.translate(-widget.getX(), -widget.getY());
            original.call(graphics, mouseX, mouseY, partialTick);

            // The pose is still scaled here, so moving to the widget origin lets CompanionBrand
            // draw in widget-local coordinates at the header's scale.
            pose.translate(widget.getX(), widget.getY());
            CompanionBrand.draw(graphics, font, layout, widget.getHeight(), state.prismpanel$getTheme().themeLighter);
        } finally {
            // Popping in finally keeps the pose stack balanced even if the original render or the
            // brand drawing throws.
            pose.popMatrix();
        }

        // This runs after the pop, so the separator is unscaled and sits 4 pixels below the
        // widget's limit Y at full widget width.
        SidebarBrandSeparator.draw(graphics, widget.getX(), widget.getLimitY() + 4, widget.getWidth());
    }
}
