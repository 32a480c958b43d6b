// Stand-in for Sodium: a widget that holds child widgets, draws them and routes events to them.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class AbstractParentWidget extends AbstractWidget implements ContainerEventHandler {
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderableChildren = new ArrayList<>();
    private GuiEventListener focusedChild;
    private boolean dragging;

    protected AbstractParentWidget(Dim2i dim) {
        super(dim);
    }

    protected <T extends GuiEventListener> T addRenderableChild(T child) {
        children.add(child);
        if (child instanceof Renderable renderable) renderableChildren.add(renderable);
        return child;
    }

    protected void clearChildren() {
        setFocused((GuiEventListener) null);
        children.clear();
        renderableChildren.clear();
    }

    @Override
    public List<GuiEventListener> children() {
        return children;
    }

    @Override
    public GuiEventListener getFocused() {
        return focusedChild;
    }

    @Override
    public void setFocused(GuiEventListener child) {
        if (focusedChild == child) return;
        if (focusedChild != null) focusedChild.setFocused(false);
        if (child != null) child.setFocused(true);
        focusedChild = child;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable child : List.copyOf(renderableChildren)) {
            child.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }
}
