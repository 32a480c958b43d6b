// Stand-in for Minecraft: an element the narrator can describe.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    enum NarrationPriority {
        NONE,
        HOVERED,
        FOCUSED
    }

    NarrationPriority narrationPriority();

    void updateNarration(NarrationElementOutput output);
}
