/*
 * Paints a scrollbar from filled rectangles: a thin dim track centered across the bar's thickness,
 * a dark shadow offset by one pixel, the thumb with rounded ends, and a thin shine line. Hover
 * widens the thumb from 3 to 5 px and, together with the activity value, raises its alpha, while
 * dragging fixes the alpha near opaque. Horizontal and vertical bars share the colors but lay the
 * pills out along different axes.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Draws both the resting and active scrollbar as one surface.
 */
public final class ScrollbarSurface {
    private ScrollbarSurface() {
    }

    public static void draw(GuiGraphicsExtractor graphics, int x, int y,
                            int width, int height, boolean horizontal,
                            int thumbStart, int thumbLength, boolean hovered,
                            boolean dragging, float activity) {
        if (width <= 0 || height <= 0 || thumbLength <= 0) {
            return;
        }

        // Hover counts as at least 0.70 activity; for activity 0.5 while hovered, emphasis is
        // round(0.7 * 70) = 49, thumb alpha min(210, 161) = 161 and shine alpha 48 + 24 = 72.
        int emphasis = Math.round(Math.max(activity, hovered ? 0.70F : 0.0F) * 70.0F);
        int trackColor = argb(104, 6, 8, 12);
        int thumbAlpha = dragging ? 238 : Math.min(210, 112 + emphasis);
        int thumbColor = argb(thumbAlpha, 232, 235, 240);
        int shineColor = argb(dragging ? 118 : 48 + emphasis / 2, 255, 255, 255);

        if (horizontal) {
            int trackHeight = Math.min(3, height);
            int trackY = y + (height - trackHeight) / 2;
            horizontalPill(graphics, x, trackY, width, trackHeight, trackColor);

            int thumbHeight = Math.min(hovered || dragging ? 5 : 3, height);
            int thumbY = y + (height - thumbHeight) / 2;
            int thumbX = x + thumbStart;
            // The shadow pill sits one pixel lower and is drawn first, so the thumb covers all but
            // its bottom edge.
            horizontalPill(graphics, thumbX, thumbY + 1, thumbLength, thumbHeight, argb(92, 0, 0, 0));
            horizontalPill(graphics, thumbX, thumbY, thumbLength, thumbHeight, thumbColor);
            if (thumbLength > 4 && thumbHeight > 2) {
                graphics.fill(thumbX + 2, thumbY + 1, thumbX + thumbLength - 2, thumbY + 2, shineColor);
            }
            return;
        }

        int trackWidth = Math.min(3, width);
        int trackX = x + (width - trackWidth) / 2;
        verticalPill(graphics, trackX, y, trackWidth, height, trackColor);

        int thumbWidth = Math.min(hovered || dragging ? 5 : 3, width);
        int thumbX = x + (width - thumbWidth) / 2;
        int thumbY = y + thumbStart;
        // A thumb of length 1 gets no shadow, since the shadow is one pixel shorter and shifted
        // right and down.
        if (thumbLength > 1) {
            verticalPill(graphics, thumbX + 1, thumbY + 1, thumbWidth, thumbLength - 1, argb(92, 0, 0, 0));
        }
        verticalPill(graphics, thumbX, thumbY, thumbWidth, thumbLength, thumbColor);
        if (thumbWidth > 2 && thumbLength > 4) {
            graphics.fill(thumbX + 1, thumbY + 2, thumbX + 2, thumbY + thumbLength - 2, shineColor);
        }
    }

    private static void verticalPill(GuiGraphicsExtractor graphics, int x, int y,
                                     int width, int height, int color) {
        // Pills two pixels or less across fall back to a plain rectangle because there is no room
        // to inset the ends.
        if (height <= 2 || width <= 2) {
            graphics.fill(x, y, x + width, y + height, color);
            return;
        }

        // Top and bottom rows are inset by one pixel to round the ends.
        graphics.fill(x + 1, y, x + width - 1, y + 1, color);
        graphics.fill(x, y + 1, x + width, y + height - 1, color);
        graphics.fill(x + 1, y + height - 1, x + width - 1, y + height, color);
    }

    private static void horizontalPill(GuiGraphicsExtractor graphics, int x, int y,
                                       int width, int height, int color) {
        if (width <= 2 || height <= 2) {
            graphics.fill(x, y, x + width, y + height, color);
            return;
        }

        graphics.fill(x, y + 1, x + 1, y + height - 1, color);
        graphics.fill(x + 1, y, x + width - 1, y + height, color);
        graphics.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Each channel is clamped to 0 to 255 before shifting, so an out-of-range input cannot spill
     * into a neighboring channel.
     */
    private static int argb(int alpha, int red, int green, int blue) {
        return (Math.clamp(alpha, 0, 255) << 24)
                | (Math.clamp(red, 0, 255) << 16)
                | (Math.clamp(green, 0, 255) << 8)
                | Math.clamp(blue, 0, 255);
    }
}
