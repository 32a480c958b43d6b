/*
 * Draws a one-pixel horizontal rule across a sidebar row, inset 14 px on the left and 17 px on the
 * right, with dimmer ends, a shade below and a brighter two-pixel tick where the left fade ends;
 * rows leaving less than 12 px are skipped.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class SidebarBrandSeparator {
    private SidebarBrandSeparator() {
    }

    public static void draw(GuiGraphicsExtractor graphics, int x, int y, int width) {
        int left = x + 14;
        int right = x + width - 17;
        int length = right - left;
        if (length < 12) {
            return;
        }

        int fade = Math.min(12, Math.max(3, length / 5));

        // A soft lower shade under an upper rule that is fainter at both ends.
        graphics.fill(left + 2, y + 1, right - 2, y + 2, 0x2800_0000);
        graphics.fill(left, y, left + fade, y + 1, 0x18FF_FFFF);
        graphics.fill(left + fade, y, right - fade, y + 1, 0x3AFF_FFFF);
        graphics.fill(right - fade, y, right, y + 1, 0x18FF_FFFF);

        graphics.fill(left + fade, y, left + fade + 2, y + 1, 0x82FF_FFFF);
    }
}
