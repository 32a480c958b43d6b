// Stand-in for Minecraft: a key press, with key codes numbered as scancodes (40 Enter, 41 Escape, 42 Backspace, 44 Space).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
    public boolean isEscape() {
        return key == 41;
    }

    public boolean isSelection() {
        return key == 40 || key == 44 || key == 88;
    }
}
