// Stand-in for Sodium: the description of the hovered option, shown beside the option list and scrolled when long.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ScrollableTooltip {
    private static final int PADDING = 5;
    private static final int LINE_HEIGHT = 11;

    private final Font font;
    private final List<FormattedCharSequence> content = new ArrayList<>();
    private ControlElement<?> hoveredElement;
    private ScrollbarWidget scrollbar;
    private Dim2i visibleDim;
    private Dim2i tooltipArea;

    public ScrollableTooltip(Font font) {
        this.font = font;
    }

    public void setTooltipArea(Dim2i area) {
        this.tooltipArea = area;
    }

    /** Shows the element's tooltip, or hides it for null; a new element lays the text out anew. */
    public void onControlHover(ControlElement<?> element, int mouseX, int mouseY) {
        if (element == hoveredElement) return;
        hoveredElement = element;
        visibleDim = null;
        scrollbar = null;
        if (element == null || tooltipArea == null || tooltipArea.width() <= PADDING * 2) return;
        int height = generateTooltipContent(element);
        int visible = Math.min(height, tooltipArea.height());
        int y = Math.clamp(element.getY(), tooltipArea.y(), Math.max(tooltipArea.y(), tooltipArea.getLimitY() - visible));
        visibleDim = new Dim2i(tooltipArea.x(), y, tooltipArea.width(), visible);
        if (height > visible) {
            scrollbar = new ScrollbarWidget(new Dim2i(visibleDim.getLimitX() - 5, y, 5, visible), false);
            scrollbar.setScrollbarContext(visible, height);
        }
    }

    private int generateTooltipContent(ControlElement<?> element) {
        int width = tooltipArea.width() - PADDING * 2;
        content.clear();
        content.addAll(font.split(element.getOption().getTooltip(), width));
        OptionImpact impact = element.getOption().getImpact();
        if (impact != null) {
            content.addAll(font.split(Component.translatable("sodium.options.performance_impact_string", impact.getName()), width));
        }
        return content.size() * LINE_HEIGHT + PADDING * 2;
    }

    public void render(GuiGraphicsExtractor graphics) {
        if (hoveredElement == null || visibleDim == null) return;
        graphics.nextStratum();
        graphics.fill(visibleDim.x(), visibleDim.y(), visibleDim.getLimitX(), visibleDim.getLimitY(), 0xE0000000);
        int scroll = scrollbar == null ? 0 : scrollbar.getScrollAmount();
        graphics.enableScissor(visibleDim.x(), visibleDim.y(), visibleDim.getLimitX(), visibleDim.getLimitY());
        int y = visibleDim.y() + PADDING - scroll;
        for (FormattedCharSequence line : content) {
            graphics.text(font, line, visibleDim.x() + PADDING, y, 0xFFFFFFFF);
            y += LINE_HEIGHT;
        }
        graphics.disableScissor();
    }
}
