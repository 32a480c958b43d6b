// Stand-in for Minecraft: an input event that carries modifier keys.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int modifiers();
}
