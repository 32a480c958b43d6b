// Stand-in for Sodium: a sidebar entry with a label, an optional subtitle and a selected state.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import net.caffeinemc.mods.sodium.client.gui.ButtonTheme;
import net.caffeinemc.mods.sodium.client.gui.ColorTheme;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class CenteredFlatWidget extends AbstractWidget {
    private final Component label;
    private final Component subtitle;
    private final boolean selectable;
    private final ButtonTheme theme;
    private boolean selected;
    private boolean enabled = true;
    private boolean visible = true;

    protected CenteredFlatWidget(Dim2i dim, Component label, boolean selectable, ColorTheme theme) {
        this(dim, label, null, selectable, theme);
    }

    protected CenteredFlatWidget(Dim2i dim, Component label, Component subtitle, boolean selectable, ColorTheme theme) {
        super(dim);
        this.label = label;
        this.subtitle = subtitle;
        this.selectable = selectable;
        this.theme = new ButtonTheme(theme);
    }

    public void setSelected(boolean selected) {
        this.selected = selectable && selected;
    }

    /** Draws what precedes the label (an icon) and returns its width. */
    protected int extractPrefix(GuiGraphicsExtractor graphics) {
        return 0;
    }

    protected void doAction() {
        setSelected(true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!enabled || !visible || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        doAction();
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!enabled || !visible || !isFocused() || !event.isSelection()) return false;
        doAction();
        return true;
    }

    @Override
    public ComponentPath nextFocusPath(FocusNavigationEvent event) {
        return enabled && visible && !isFocused() ? ComponentPath.leaf(this) : null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        hovered = isMouseOver(mouseX, mouseY);
        drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(),
                selected ? theme.bgSelected : hovered ? theme.bgHighlight : theme.bgDefault);
        int textX = getX() + 6 + extractPrefix(graphics);
        int color = !enabled ? 0xFF808080 : selected ? theme.themeLighter : 0xFFFFFFFF;
        if (subtitle == null) {
            graphics.text(font, label, textX, getY() + (getHeight() - font.lineHeight) / 2, color);
        } else {
            graphics.text(font, label, textX, getY() + getHeight() / 2 - font.lineHeight, color);
            graphics.text(font, subtitle, textX, getY() + getHeight() / 2 + 1, theme.themeDarker);
        }
    }
}
