/*
 * Draws GPU and CPU pictures from prismpanel hardware sprites, animated by an elapsed-seconds
 * value the caller supplies. The GPU card gets two spinning fans. The CPU gets a core layer whose
 * extra blit value pulses over time.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class HardwareArt {
  private static final Identifier GPU = id("gpu");
  private static final Identifier ROTOR = id("rotor");
  private static final Identifier CPU = id("cpu");
  private static final Identifier CORE = id("cpu_core");

  private HardwareArt() {}

  private static Identifier id(String name) {
    return Identifier.fromNamespaceAndPath(
        "prismpanel", "hardware/" + name);
  }

  public static void gpu(GuiGraphicsExtractor graphics, int x, int y, float seconds) {
    var pose = graphics.pose();
    pose.pushMatrix();
    try {
      pose.translate(x, y);
      // Scales the 128 by 72 card to about 104 by 58, and scales the fan positions with it.
      pose.scale(0.8125F, 0.8125F);
      graphics.blitSprite(RenderPipelines.GUI_TEXTURED, GPU, 0, 0, 128, 72);
      rotor(graphics, 40, 33, seconds * 2.2F);
      // Both fans turn at 2.2 radians per second. The second one is 0.4 radians ahead, so the two
      // never line up.
      rotor(graphics, 87, 33, seconds * 2.2F + 0.4F);
    } finally {
      pose.popMatrix();
    }
  }

  private static void rotor(GuiGraphicsExtractor graphics, int x, int y, float angle) {
    var pose = graphics.pose();
    pose.pushMatrix();
    try {
      pose.translate(x, y);
      pose.rotate(angle);
      // Offsetting by half the sprite size makes the fan spin around its center.
      graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ROTOR, -16, -16, 32, 32);
    } finally {
      pose.popMatrix();
    }
  }

  public static void cpu(GuiGraphicsExtractor graphics, int x, int y, float seconds) {
    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CPU, x, y, 72, 72);
    // Swings between 0.08 and 0.32, with a period of about 3.5 seconds. It is passed as the extra
    // value of the core sprite blit.
    float glow = 0.20F + 0.12F * (float) Math.sin(seconds * 1.8F);
    graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CORE, x, y, 72, 72, glow);
  }
}
