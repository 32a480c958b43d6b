// Stand-in for Minecraft: the game options the GUI reads.
package net.minecraft.client;

public final class Options {
    public String languageCode = "en_us";
}
