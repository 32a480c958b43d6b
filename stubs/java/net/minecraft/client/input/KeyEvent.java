// Stand-in for Minecraft: a key press, with key codes numbered as GLFW does (257 Enter, 256 Escape, 259 Backspace, 32 Space).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
    public boolean isEscape() {
        return key == 256;
    }

    public boolean isSelection() {
        return key == 257 || key == 32 || key == 335;
    }
}
