// Stand-in for Minecraft: how the player last navigated the GUI.
package net.minecraft.client;

public enum InputType {
    KEYBOARD_TAB
}
