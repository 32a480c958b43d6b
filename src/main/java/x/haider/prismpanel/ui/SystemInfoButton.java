/*
 * Action button for an addon panel host: a press asks the host's addon panel to toggle system
 * info, and each frame the button checks whether that info is present to show itself as selected
 * while it animates hover and focus. Buttons wide enough draw the info icon plus the label; narrow
 * ones draw only a centered icon.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;

/** Opens and closes the informational system overlay of the hosting addon panel. */
public final class SystemInfoButton extends AbstractButton {
    private final Screen parent;
    private final SidebarInteractionAnimation animation = new SidebarInteractionAnimation();

    public SystemInfoButton(Screen parent, int x, int y, int width, int height) {
        super(x, y, width, height, Component.translatable("prismpanel.system.title"));
        this.parent = parent;
        // Buttons narrower than 20 px start hidden.
        this.visible = width >= 20;
        setTooltip(Tooltip.create(getMessage()));
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // With a parent that isn't an AddonPanelHost, the press does nothing.
        if (parent instanceof AddonPanelHost host) {
            host.prismpanel$addonPanel().toggleSystemInfo();
        }
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        boolean selected = parent instanceof AddonPanelHost host && host.prismpanel$addonPanel().systemInfo() != null;
        SidebarInteractionAnimation.Frame state = animation.update(
                System.nanoTime(), isHovered(), isFocused(), selected, active, visible);
        SidebarFrame.drawAction(graphics, getX(), getY(), getWidth(), getHeight(), state.highlight());

        Font font = Minecraft.getInstance().font;
        // The label appears only with 24 px to spare, so a 60 px label needs an 84 px button, and
        // its center is shifted 6 px right to clear the icon at the left edge.
        if (getWidth() >= font.width(getMessage()) + 24) {
            SidebarFrame.drawInfoIcon(graphics, getX() + 8, getY() + 6, 0.82F);
            graphics.centeredText(font, getMessage(), getX() + getWidth() / 2 + 6,
                    getY() + 7, 0xFFE3F7F1);
        } else {
            // Otherwise the 10 px icon is centered horizontally.
            SidebarFrame.drawInfoIcon(graphics, getX() + (getWidth() - 10) / 2, getY() + 6, 0.90F);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
