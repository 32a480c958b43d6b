// Stand-in for Minecraft: the kind of a narrated phrase.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE,
    USAGE
}
