// Stand-in for Minecraft: which mouse button (0 is the left one) and modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
