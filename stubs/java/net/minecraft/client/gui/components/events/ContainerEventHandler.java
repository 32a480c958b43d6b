// Stand-in for Minecraft: a listener that routes events to its children and tracks the focused one.
package net.minecraft.client.gui.components.events;

import java.util.List;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * There is no nextFocusPath override, so Tab navigation gives null for a container, unlike
 * Minecraft, whose container searches its children for the next focusable one.
 */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    GuiEventListener getFocused();

    void setFocused(GuiEventListener listener);

    boolean isDragging();

    void setDragging(boolean dragging);

    @Override
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(event.x(), event.y()) && child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                if (event.button() == 0) setDragging(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0 && isDragging()) setDragging(false);
        return getFocused() != null && getFocused().mouseReleased(event);
    }

    @Override
    default boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, horizontal, vertical)) return true;
        }
        return false;
    }

    @Override
    default boolean keyPressed(KeyEvent event) {
        return getFocused() != null && getFocused().keyPressed(event);
    }

    @Override
    default boolean charTyped(CharacterEvent event) {
        return getFocused() != null && getFocused().charTyped(event);
    }

    @Override
    default boolean isFocused() {
        return getFocused() != null;
    }

    @Override
    default void setFocused(boolean focused) {
        if (!focused) setFocused(null);
    }
}
