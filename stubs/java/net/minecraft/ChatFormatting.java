// Stand-in for Minecraft: the formatting codes of chat text.
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55),
    YELLOW(0xFFFF55),
    GOLD(0xFFAA00),
    RED(0xFF5555),
    GRAY(0xAAAAAA),
    WHITE(0xFFFFFF),
    BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
