// Stand-in for Sodium: a scrollbar over a visible span of a longer content.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

public class ScrollbarWidget extends AbstractWidget {
    private final boolean horizontal;
    private int visible;
    private int total;
    private int scrollAmount;
    private long lastScrollTime;
    private boolean dragging;

    public ScrollbarWidget(Dim2i dim, boolean horizontal) {
        super(dim);
        this.horizontal = horizontal;
    }

    public void setScrollbarContext(int visible, int total) {
        this.visible = visible;
        this.total = total;
        scrollTo(scrollAmount);
    }

    public boolean canScroll() {
        return total > visible;
    }

    public int getScrollAmount() {
        return scrollAmount;
    }

    public void scrollTo(int amount) {
        int clamped = Math.clamp(amount, 0, Math.max(0, total - visible));
        if (clamped != scrollAmount) lastScrollTime = System.currentTimeMillis();
        scrollAmount = clamped;
    }

    public void scroll(int delta) {
        scrollTo(scrollAmount + delta);
    }

    private int length() {
        return horizontal ? getWidth() : getHeight();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!canScroll() || !isMouseOver(event.x(), event.y())) return false;
        dragging = true;
        double position = horizontal ? event.x() - getX() : event.y() - getY();
        scrollTo((int) (position / length() * total - visible / 2.0));
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!canScroll()) return;
        int thumb = Math.max(4, length() * visible / total);
        int start = (length() - thumb) * scrollAmount / (total - visible);
        drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), 0x60000000);
        int color = dragging ? 0xFFFFFFFF : 0xAAFFFFFF;
        if (horizontal) drawRect(graphics, getX() + start, getY(), getX() + start + thumb, getLimitY(), color);
        else drawRect(graphics, getX(), getY() + start, getLimitX(), getY() + start + thumb, color);
    }
}
