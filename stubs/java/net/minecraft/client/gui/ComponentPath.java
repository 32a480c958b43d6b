// Stand-in for Minecraft: the chain of listeners that receives focus.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.GuiEventListener;

public record ComponentPath(GuiEventListener component, ComponentPath child) {
    public static ComponentPath leaf(GuiEventListener component) {
        return new ComponentPath(component, null);
    }
}
