// Stand-in for Sodium: a flat button that runs its action on a left click or Enter.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class FlatButtonWidget extends AbstractWidget {
    private final Component label;
    private final Runnable action;
    private final boolean drawBackground;
    private final boolean leftAligned;
    private boolean enabled = true;
    private boolean visible = true;

    public FlatButtonWidget(Dim2i dim, Component label, Runnable action, boolean drawBackground, boolean leftAligned) {
        super(dim);
        this.label = label;
        this.action = action;
        this.drawBackground = drawBackground;
        this.leftAligned = leftAligned;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only the action runs. No click sound plays, unlike Sodium's flat buttons, which play the
     * button click sound after running the action.
     */
    private void doAction() {
        action.run();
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
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        hovered = isMouseOver(mouseX, mouseY);
        if (drawBackground) {
            drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), hovered ? 0xE0000000 : 0x90000000);
        }
        int textX = leftAligned ? getX() + 8 : getX() + (getWidth() - font.width(label)) / 2;
        graphics.text(font, label, textX, getY() + (getHeight() - font.lineHeight) / 2, enabled ? 0xFFFFFFFF : 0xFF909090);
        if (isFocused()) drawBorder(graphics, getX(), getY(), getLimitX(), getLimitY(), 0xFFFFFFFF);
    }
}
