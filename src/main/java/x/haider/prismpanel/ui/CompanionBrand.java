/*
 * Draws a tilted divider line, then a square logo with two text lines, the name and the mod
 * version, at the x positions the given DualBrandLayout supplies.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.layout.DualBrandLayout;

/** Draws the PrismPanel logo, name and version beside a slanted divider. */
public final class CompanionBrand {
  private static final Identifier LOGO =
      Identifier.fromNamespaceAndPath("prismpanel", "icon/brand");

  /** Product name shown next to the logo. */
  public static final String NAME = "PrismPanel";

  private CompanionBrand() {}

  public static void draw(
      GuiGraphicsExtractor graphics,
      Font font,
      DualBrandLayout layout,
      int height,
      int color) {
    var pose = graphics.pose();
    pose.pushMatrix();
    try {
      pose.translate(layout.dividerX(), height / 2F);
      // Rotates a 1 px by 16 px line, centered at dividerX and half the height, by 0.24 radians.
      pose.rotate(0.24F);
      graphics.fill(0, -8, 1, 8, 0x78FFFFFF);
    } finally {
      pose.popMatrix();
    }
    int left = layout.companionX();
    // The logo is a square as tall as the bar minus 6 px, at least 1 px, inset 3 px. The text
    // therefore starts one bar height to the right.
    int logoSize = Math.max(1, height - 6);
    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, LOGO, left + 3, 3, logoSize, logoSize);
    int textX = left + height;
    // The name sits above the middle and the version below it. For height 24, the name's y is 2
    // and the version's y is 13.
    graphics.text(font, NAME, textX, (int) Math.ceil(height * 0.5F - 10F), color);
    graphics.text(
        font, PrismPanelClient.version(), textX, (int) Math.ceil(height * 0.5F + 1F), color);
  }
}
