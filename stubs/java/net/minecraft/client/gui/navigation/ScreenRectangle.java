// Stand-in for Minecraft: a rectangle in GUI coordinates.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int left, int top, int width, int height) {
    public static ScreenRectangle empty() {
        return new ScreenRectangle(0, 0, 0, 0);
    }
}
