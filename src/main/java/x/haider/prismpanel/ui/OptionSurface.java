package x.haider.prismpanel.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;

/** Subtle highlight feedback for option rows and section headers. */
public final class OptionSurface {
  private OptionSurface() {}

  /** Draws a translucent contact bloom while leaving labels and values visually primary. */
  public static void drawRow(
      GuiGraphicsExtractor graphics,
      int x,
      int y,
      int width,
      int height,
      SidebarInteractionAnimation.Frame interaction,
      boolean enabled,
      boolean focused) {
    // Nothing is drawn for empty or very thin rows.
    if (width <= 0 || height <= 2) {
      return;
    }
    float level = interaction.highlight();
    // Disabled rows never bloom. A near-zero highlight is skipped unless the row is focused.
    if (!enabled || (level <= 0.01F && !focused)) {
      return;
    }
    int surfaceY = y + 2;
    int surfaceHeight = height - 4;
    // Inset 1 px on each side and 2 px top and bottom. Focus forces full strength.
    SidebarFrame.drawFocusBloom(
          graphics,
          x + 1,
          surfaceY,
          width - 2,
          surfaceHeight,
          focused ? 1F : level,
          focused ? 0.82F : 0.70F);
  }

  /** Draws a fainter bloom behind a section heading while it is highlighted. */
  public static void drawHeader(
      GuiGraphicsExtractor graphics,
      int x,
      int y,
      int width,
      int height,
      SidebarInteractionAnimation.Frame interaction,
      boolean primary) {
    if (width <= 0 || height <= 2) {
      return;
    }
    float level = interaction.highlight();
    // Headers ignore focus and bloom only while highlighted.
    if (level <= 0.01F) {
      return;
    }
    int surfaceY = y + 2;
    int surfaceHeight = height - 4;
      SidebarFrame.drawFocusBloom(
          graphics, x + 1, surfaceY, width - 2, surfaceHeight, level, 0.46F);
  }
}
