// Stand-in for Sodium: one option row; a click or Enter toggles a boolean or steps a number (down on the left half).
package net.caffeinemc.mods.sodium.client.gui.options.control;

import net.caffeinemc.mods.sodium.client.config.structure.BooleanOption;
import net.caffeinemc.mods.sodium.client.config.structure.IntegerOption;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ControlElement<T> extends AbstractWidget {
    protected final AbstractOptionList list;
    private final Option option;

    public ControlElement(AbstractOptionList list, Dim2i dim, Option option) {
        super(dim);
        this.list = list;
        this.option = option;
    }

    public Option getOption() {
        return option;
    }

    @Override
    public int getY() {
        return super.getY() - list.getScrollAmount();
    }

    private Component value() {
        if (option instanceof BooleanOption bool) {
            return Component.translatable(bool.getValidatedValue() ? "options.on" : "options.off");
        }
        IntegerOption number = (IntegerOption) option;
        return number.formatValue(number.getValidatedValue());
    }

    private void change(boolean forward) {
        if (option instanceof BooleanOption bool) {
            bool.modifyValue(!bool.getValidatedValue());
        } else if (option instanceof IntegerOption number) {
            int step = number.getSteppedValidator().step();
            number.modifyValue(number.getValidatedValue() + (forward ? step : -step));
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!option.isEnabled() || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        change(event.x() >= getX() + getWidth() / 2.0);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!option.isEnabled() || !isFocused() || !event.isSelection()) return false;
        change(true);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        hovered = isMouseOver(mouseX, mouseY);
        drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), hovered ? 0xE0000000 : 0x90000000);
        int textY = getY() + (getHeight() - font.lineHeight) / 2;
        int color = option.isEnabled() ? 0xFFFFFFFF : 0xFF808080;
        graphics.text(font, option.getName(), getX() + 6, textY, color);
        Component value = value();
        graphics.text(font, value, getLimitX() - 6 - font.width(value), textY, color);
        if (isFocused()) {
            drawBorder(graphics, getX(), getY(), getLimitX(), getLimitY(), 0xFFFFFFFF);
        }
    }
}
