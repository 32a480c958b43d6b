// Stand-in for Sodium: a parent widget whose content scrolls vertically with a scrollbar at its right edge.
package net.caffeinemc.mods.sodium.client.gui.options.control;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractParentWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollbarWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class AbstractScrollable extends AbstractParentWidget {
    private static final int SCROLLBAR_WIDTH = 5;
    private static final int SCROLL_STEP = 20;

    protected final ScrollbarWidget scrollbar;

    protected AbstractScrollable(Dim2i dim) {
        super(dim);
        this.scrollbar = new ScrollbarWidget(
                new Dim2i(dim.getLimitX() - SCROLLBAR_WIDTH, dim.y(), SCROLLBAR_WIDTH, dim.height()), false);
    }

    public int getScrollAmount() {
        return scrollbar.getScrollAmount();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return scrollbar.mouseClicked(event, doubleClick) || super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        scrollbar.mouseReleased(event);
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (!isMouseOver(mouseX, mouseY) || !scrollbar.canScroll()) return false;
        scrollbar.scroll((int) (-vertical * SCROLL_STEP));
        return true;
    }
}
