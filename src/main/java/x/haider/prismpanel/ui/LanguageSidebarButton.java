/*
 * A sidebar button that opens Minecraft's standard language chooser. It draws itself with the
 * shared SidebarButton style and adds a chevron at the right. Each press starts the interaction
 * animation, then replaces the current screen with a LanguageSelectScreen. The animation frame is
 * recomputed on each draw from the button's hover, focus, active and visible state.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.LanguageSelectScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;

/** Sidebar button that opens Minecraft's standard language chooser. */
public final class LanguageSidebarButton extends AbstractButton {
  private static final Component LABEL = Component.translatable("options.language");
  private final Screen parent;
  private final SidebarInteractionAnimation interaction = new SidebarInteractionAnimation();

  public LanguageSidebarButton(Screen parent, int x, int y, int width, int height) {
    super(x, y, width, height, LABEL);
    this.parent = parent;
  }

  public void onPress(InputWithModifiers input) {
    interaction.activate(System.nanoTime());
    Minecraft minecraft = Minecraft.getInstance();
    // The chooser gets this button's parent screen, together with the client's options and
    // language manager.
    minecraft.gui.setScreen(new LanguageSelectScreen(parent, minecraft.options, minecraft.getLanguageManager()));
  }

  protected void extractContents(
      GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    // The frame is taken from the current time and widget state on every draw, so the highlight
    // follows hover and focus changes smoothly.
    var frame =
        interaction.update(System.nanoTime(), isHovered(), isFocused(), false, active, visible);
    SidebarButton.draw(
        graphics,
        Minecraft.getInstance().font,
        getMessage(),
        getX(),
        getY(),
        getWidth(),
        getHeight(),
        false,
        frame,
        active);
    // The chevron sits 13 px in from the right edge and is centered vertically. For example,
    // height 20 with a 9 px line height gives y plus 5. It is drawn dimmer when the button is
    // inactive.
    graphics.text(
        Minecraft.getInstance().font,
        "›",
        getRight() - 13,
        getY() + (getHeight() - Minecraft.getInstance().font.lineHeight) / 2,
        active ? 0xFFD0D0D0 : 0xFF777777);
  }

  protected void updateWidgetNarration(NarrationElementOutput output) {
    defaultButtonNarrationText(output);
  }
}
