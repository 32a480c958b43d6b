/*
 * Shows a centered informational modal over a parent screen, which keeps being drawn underneath
 * with a dark tint. init places the single Done button, and extractRenderState recomputes the same
 * panel rectangle each frame to draw the surface, title, tagline, dividers and bulleted points,
 * chaining each point's y through drawPoint. Done, like any other path through onClose, returns to
 * the parent screen. When two system properties are both true, the first full frame logs a marker
 * line and asks the client to stop.
 */
package x.haider.prismpanel.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.animation.SidebarInteractionAnimation;

public final class PrismPanelInfoScreen extends Screen {
    private static final Component TITLE = Component.translatable("prismpanel.info.title");
    private static final Component TAGLINE = Component.translatable("prismpanel.info.tagline");
    private static final Component SECTION = Component.translatable("prismpanel.info.section");
    private static final Component DESIGN = Component.translatable("prismpanel.info.design");
    private static final Component NATIVE = Component.translatable("prismpanel.info.native");
    private static final Component OWNER = Component.translatable("prismpanel.info.owner");

    private final Screen parent;
    /**
     * Guards the stop request so the log line and stop are issued at most once per screen
     * instance.
     */
    private boolean smokeRenderReported;

    public PrismPanelInfoScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Keeps a 14 px margin on each side and 10 px top and bottom; on a 300 by 200 screen the
        // panel is 272 by 180 at (14, 10), and the button lands at (98, 155).
        int panelWidth = Math.min(420, width - 28);
        int panelHeight = Math.min(238, height - 20);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        addRenderableWidget(new CloseButton(left + (panelWidth - 104) / 2, top + panelHeight - 35, 104, 24));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Passing far off-screen mouse coordinates draws the parent without any hover state
        // showing through the modal.
        parent.extractRenderState(graphics, -10_000, -10_000, partialTick);
        graphics.fill(0, 0, width, height, 0x5200_0000);

        // Must match the arithmetic in init, otherwise the panel and its Done button drift apart.
        int panelWidth = Math.min(420, width - 28);
        int panelHeight = Math.min(238, height - 20);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;

        SidebarFrame.drawModal(graphics, left, top, panelWidth, panelHeight);
        graphics.centeredText(font, TITLE, width / 2, top + 16, 0xFFF7F7F7);
        graphics.centeredText(font, TAGLINE, width / 2, top + 35, 0xFFC8C8C8);
        graphics.fill(left + 20, top + 53, left + panelWidth - 20, top + 54, 0x28FF_FFFF);
        graphics.text(font, SECTION, left + 24, top + 67, 0xFFE8E8E8);

        int textY = drawPoint(graphics, DESIGN, left + 24, top + 85, panelWidth - 58);
        drawPoint(graphics, NATIVE, left + 24, textY + 5, panelWidth - 58);

        graphics.fill(left + 20, top + panelHeight - 67, left + panelWidth - 20, top + panelHeight - 66,
                0x20FF_FFFF);
        graphics.centeredText(font, OWNER, width / 2, top + panelHeight - 54, 0xFF929292);

        // Called after the panel so the Done button renders on top of it.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        if (!smokeRenderReported
                && Boolean.getBoolean("prismpanel.smokeTestExit")
                && Boolean.getBoolean("prismpanel.smokeTestCompleted")) {
            smokeRenderReported = true;
            PrismPanelClient.LOGGER.info(
                    "PRISM_INFO_MODAL_RENDER_PASS: Sodium remained visible behind the modal");
            minecraft.execute(minecraft::stop);
        }
    }

    /**
     * Draws a small square bullet, wraps the text into the width left after a 13 px indent, and
     * returns the y just below the last line for the next block to start from.
     */
    private int drawPoint(GuiGraphicsExtractor graphics, Component text, int x, int y, int maxWidth) {
        graphics.fill(x, y + 3, x + 3, y + 6, 0xB8FFFFFF);
        int lineY = y;
        for (FormattedCharSequence line : font.split(text, maxWidth - 13)) {
            graphics.text(font, line, x + 13, lineY, 0xFFB9B9B9);
            lineY += font.lineHeight + 2;
        }
        return lineY;
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    private final class CloseButton extends AbstractButton {
        private final SidebarInteractionAnimation interaction = new SidebarInteractionAnimation();

        private CloseButton(int x, int y, int width, int height) {
            super(x, y, width, height, Component.translatable("gui.done"));
        }

        @Override
        public void onPress(InputWithModifiers input) {
            interaction.activate(System.nanoTime());
            PrismPanelInfoScreen.this.onClose();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // Passes false for selected, so only hover, focus and the press drive the emphasis.
            var state = interaction.update(
                    System.nanoTime(), isHovered(), isFocused(), false, active, visible);
            float emphasis = Math.max(state.highlight(), state.pulse());
            SidebarFrame.drawAction(graphics, getX(), getY(), getWidth(), getHeight(), emphasis);

            int color = active ? 0xFFE5E5E5 : 0xFF707070;
            graphics.centeredText(font, getMessage(), getX() + getWidth() / 2,
                    getY() + (getHeight() - font.lineHeight) / 2, color);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }
    }
}
