// Stand-in for Minecraft: a request to move keyboard focus.
package net.minecraft.client.gui.navigation;

public interface FocusNavigationEvent {
    record TabNavigation(boolean forward) implements FocusNavigationEvent {
    }
}
