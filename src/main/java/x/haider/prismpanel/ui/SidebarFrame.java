/*
 * Paints the addon's GUI surfaces by blitting sprites from the prismpanel namespace: panels,
 * search fields, action buttons, modals, tooltips and two 10 px icons. The surface methods return
 * without drawing for a non-positive width or height, and the ones that take an opacity also skip
 * alphas of 0.005 or below after clamping to 0 to 1. Search and action surfaces add a focus bloom,
 * which is the highlight sprite grown in with eased progress and capped at a per-surface opacity,
 * while the modal and tooltip get a fixed faint highlight.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class SidebarFrame {
    /**
     * Surface sprites resolve under prismpanel:surface/, while the two icons use their own icon/
     * paths.
     */
    private static final Identifier PANEL = id("panel");
    private static final Identifier SEARCH = id("search");
    private static final Identifier ACTION = id("action");
    private static final Identifier HIGHLIGHT = id("highlight");
    private static final Identifier SEARCH_ICON =
            Identifier.fromNamespaceAndPath("prismpanel", "icon/search");
    private static final Identifier INFO_ICON =
            Identifier.fromNamespaceAndPath("prismpanel", "icon/info");

    private SidebarFrame() {
    }

    public static void draw(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        if (!valid(width, height)) {
            return;
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, PANEL, x, y, width, height);
    }

    public static void drawSearch(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                  float emphasis) {
        if (!valid(width, height)) {
            return;
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SEARCH, x, y, width, height);
        // Search blooms peak at 0.34 opacity, action surfaces at 0.42.
        drawFocusBloom(graphics, x, y, width, height, emphasis, 0.34F);
    }

    public static void drawAction(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                                  float emphasis) {
        if (!valid(width, height)) {
            return;
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ACTION, x, y, width, height);
        drawFocusBloom(graphics, x, y, width, height, emphasis, 0.42F);
    }

    /**
     * Reuses the action sprite; only the fixed 0.10 highlight sets a modal apart.
     */
    public static void drawModal(GuiGraphicsExtractor graphics, int x, int y, int width,
                                 int height) {
        if (!valid(width, height)) {
            return;
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ACTION, x, y, width, height);
        drawHighlight(graphics, x, y, width, height, 0.10F);
    }

    public static void drawTooltip(GuiGraphicsExtractor graphics, int x, int y,
                                   int width, int height) {
        drawTooltip(graphics, x, y, width, height, 1.0F);
    }

    public static void drawTooltip(GuiGraphicsExtractor graphics, int x, int y,
                                   int width, int height, float opacity) {
        if (!valid(width, height)) {
            return;
        }

        float alpha = Math.clamp(opacity, 0.0F, 1.0F);
        if (alpha <= 0.005F) {
            return;
        }

        // Highlight opacity is scaled by the tooltip alpha so both fade together; at alpha 0.5 the
        // highlight draws at 0.035.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ACTION, x, y, width, height, alpha);
        drawHighlight(graphics, x, y, width, height, 0.07F * alpha);
    }

    /**
     * Draws the highlight sprite at the given opacity; nearly invisible opacities are skipped.
     */
    public static void drawHighlight(GuiGraphicsExtractor graphics, int x, int y, int width,
                                     int height, float opacity) {
        if (!valid(width, height)) {
            return;
        }

        float alpha = Math.clamp(opacity, 0.0F, 1.0F);
        if (alpha <= 0.005F) {
            return;
        }

        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HIGHLIGHT, x, y, width, height, alpha);
    }

    public static void drawSearchIcon(GuiGraphicsExtractor graphics, int x, int y, float opacity) {
        float alpha = Math.clamp(opacity, 0.0F, 1.0F);
        if (alpha <= 0.005F) {
            return;
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SEARCH_ICON, x, y, 10, 10, alpha);
    }

    public static void drawInfoIcon(GuiGraphicsExtractor graphics, int x, int y, float opacity) {
        float alpha = Math.clamp(opacity, 0.0F, 1.0F);
        if (alpha <= 0.005F) {
            return;
        }
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, INFO_ICON, x, y, 10, 10, alpha);
    }

    /**
     * Eases the clamped progress and draws the highlight with an inset that shrinks as it grows.
     */
    public static void drawFocusBloom(GuiGraphicsExtractor graphics, int x, int y, int width,
                                      int height, float progress, float maximumOpacity) {
        float eased = easeOut(Math.clamp(progress, 0.0F, 1.0F));
        if (eased <= 0.005F) {
            return;
        }

        // Insets shrink from 4 and 2 px at zero toward none at full progress; at progress 0.5,
        // eased is 1 - 0.5^3 = 0.875, giving insetX round(0.5) = 1, insetY round(0.25) = 0 and an
        // opacity of 0.875 times the maximum.
        int insetX = Math.round((1.0F - eased) * 4.0F);
        int insetY = Math.round((1.0F - eased) * 2.0F);
        // Small widths minus the insets can reach zero or below, which the size check in
        // drawHighlight then skips.
        drawHighlight(graphics, x + insetX, y + insetY,
                width - insetX * 2, height - insetY * 2, eased * maximumOpacity);
    }

    private static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath("prismpanel", "surface/" + name);
    }

    /**
     * Shared guard that stops each surface draw for empty or negative sizes.
     */
    private static boolean valid(int width, int height) {
        return width > 0 && height > 0;
    }

    /**
     * Cubic ease-out: fast at the start and flattening toward 1, mapping 0 to 0 and 1 to 1.
     */
    private static float easeOut(float value) {
        float inverse = 1.0F - value;
        return 1.0F - inverse * inverse * inverse;
    }
}
