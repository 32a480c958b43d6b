// Stand-in for Minecraft: colour and weight of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Keeps only colour and bold, where Minecraft's style also holds italic, underline and more.
 */
public record Style(TextColor color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public Style withColor(TextColor value) {
        return new Style(value, bold);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) return new Style(color, true);
        return format.getColor() == null ? this : withColor(TextColor.fromRgb(format.getColor()));
    }
}
