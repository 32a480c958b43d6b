// Stand-in for Minecraft: holds the screen and overlay currently shown.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public final class Gui {
    private final Minecraft minecraft;
    private Screen screen;
    private Overlay overlay;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public Overlay overlay() {
        return overlay;
    }

    /** Shows the screen, or the title screen for null (there is no world to return to). */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next == null ? new TitleScreen() : next;
        screen.init(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
    }
}
