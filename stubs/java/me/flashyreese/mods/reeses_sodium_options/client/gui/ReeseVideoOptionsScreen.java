// Stand-in for Reese's Sodium Options: its own video settings screen, a plain titled screen here.
package me.flashyreese.mods.reeses_sodium_options.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ReeseVideoOptionsScreen extends Screen {
    /**
     * This shows only a title, whereas Reese's screen lists Sodium's options.
     */
    public ReeseVideoOptionsScreen() {
        super(Component.literal("Reese's Sodium Options"));
    }
}
