/*
 * A small sidebar button that shows an info icon and a tooltip. When pressed, it starts an
 * interaction pulse and opens PrismPanelInfoScreen with the given parent. On each frame, the
 * animation state is advanced from hover, focus, active and visible, and turned into an emphasis
 * level for the frame and the icon.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;

/** Opens PrismPanel's info screen. */
public final class InfoSidebarButton extends AbstractButton {
  private static final Component LABEL = Component.translatable("prismpanel.info.tooltip");
  private final Screen parent;
  private final SidebarInteractionAnimation interaction = new SidebarInteractionAnimation();

  public InfoSidebarButton(Screen parent, int x, int y, int width, int height) {
    super(x, y, width, height, LABEL);
    this.parent = parent;
    // The tooltip repeats the label, because the button shows only an icon.
    setTooltip(Tooltip.create(LABEL));
  }

  public void onPress(InputWithModifiers input) {
    // The pulse is started with the current time before the screen changes, and the animation
    // reads it through its frame's pulse.
    interaction.activate(System.nanoTime());
    // Passes this button's parent screen to the info screen it opens.
    Minecraft.getInstance().gui.setScreen(new PrismPanelInfoScreen(parent));
  }

  protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
    SidebarInteractionAnimation.Frame frame =
        interaction.update(System.nanoTime(), isHovered(), isFocused(), false, active, visible);
    // Uses whichever is stronger, the hover or focus highlight or the press pulse, to drive both
    // the frame and the icon.
    float emphasis = Math.max(frame.highlight(), frame.pulse());
    SidebarFrame.drawAction(graphics, getX(), getY(), getWidth(), getHeight(), emphasis);
    // An active icon ranges from 0.64 to 1.0 opacity; for example, emphasis 0.5 gives 0.82. An
    // inactive icon stays at 0.30.
    float opacity = active ? 0.64F + emphasis * 0.36F : 0.30F;
    SidebarFrame.drawInfoIcon(
        graphics, getX() + (getWidth() - 10) / 2, getY() + (getHeight() - 10) / 2, opacity);
  }

  protected void updateWidgetNarration(NarrationElementOutput output) {
    defaultButtonNarrationText(output);
  }
}
