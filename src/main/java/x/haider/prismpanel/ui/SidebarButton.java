/*
 * Draws one sidebar label row: an optional focus bloom from the animation frame, the label clipped
 * between layout insets and colored by its enabled, selected and highlight state, and a short mark
 * at the left for the selected row.
 */
package x.haider.prismpanel.ui;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.layout.SidebarButtonLayout;

public final class SidebarButton {
    private SidebarButton() {
    }

    public static void draw(GuiGraphicsExtractor graphics, Font font, Component label,
                            int x, int y, int width, int height, boolean selected,
                            SidebarInteractionAnimation.Frame interaction, boolean enabled) {
        if (width <= 0 || height <= 0) {
            return;
        }

        float highlight = interaction.highlight();
        // The frame's alpha, divided by 44, becomes the bloom's maximum opacity.
        if (enabled && interaction.alpha() > 0) {
            float emphasis = Math.max(highlight, interaction.pulse());
            SidebarFrame.drawFocusBloom(graphics, x, y + 1, width, height - 2, emphasis,
                    interaction.alpha() / 44.0F);
        }

        int textColor = !enabled
                ? 0xFF777777
                : selected ? 0xFFF5F5F5 : mix(0xFFAFAFAF, 0xFFF0F0F0, highlight);
        int textX = x + SidebarButtonLayout.labelLeftInset(width);
        int textRight = x + width - SidebarButtonLayout.labelRightInset(width);
        int textY = y + (height - font.lineHeight) / 2;
        // Clipping keeps long labels inside the insets; the finally block pops the scissor even if
        // text drawing throws.
        graphics.enableScissor(textX, y + 1, textRight, y + height - 1);
        try {
            Component displayLabel = selected ? label.copy().withStyle(ChatFormatting.BOLD) : label;
            graphics.text(font, displayLabel, textX, textY, textColor);
        } finally {
            graphics.disableScissor();
        }

        // The mark needs a row wider than 24 and at least 20 tall.
        if (selected && width > 24 && height >= 20) {
            int mark = enabled ? 0xD8FFFFFF : 0x66777777;
            graphics.fill(x + 4, y + height / 2 - 1, x + 8, y + height / 2 + 1, mark);
        }
    }

    /**
     * Interpolates each of the four 8-bit channels separately; with amount 0.5, 0xAF and 0xF0 give
     * round(175 + 65 * 0.5) = 208, so 0xFFAFAFAF becomes 0xFFD0D0D0.
     */
    private static int mix(int from, int to, float amount) {
        int color = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int fromChannel = from >>> shift & 0xFF;
            int toChannel = to >>> shift & 0xFF;
            color |= Math.round(fromChannel + (toChannel - fromChannel) * amount) << shift;
        }
        return color;
    }
}
