// Stand-in for Minecraft: a typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint) {
}
