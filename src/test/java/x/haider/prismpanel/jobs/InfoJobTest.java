/*
 * Opens Sodium's video settings at 640 by 360 and clicks the info button in the sidebar. It then
 * checks that the info screen draws Sodium's settings behind its own text, and that its only
 * button returns to the same settings screen instead of a new one.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static x.haider.prismpanel.TestClient.click;
import static x.haider.prismpanel.TestClient.only;
import static x.haider.prismpanel.TestClient.render;
import static x.haider.prismpanel.TestClient.texts;

import java.util.List;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;
import x.haider.prismpanel.ui.InfoSidebarButton;
import x.haider.prismpanel.ui.PrismPanelInfoScreen;

class InfoJobTest {
    @AfterEach
    void clean() {
        TestClient.reset();
    }

    @Test
    void infoButtonShowsTheInfoOverSodiumAndDoneReturns() {
        VideoSettingsScreen screen = TestClient.open(640, 360);
        click(screen, only(screen, InfoSidebarButton.class));
        Screen info = TestClient.client().gui.screen();
        assertInstanceOf(PrismPanelInfoScreen.class, info);

        // The mouse is placed at (-1, -1), off the screen; only text draws are kept.
        List<String> drawn = texts(render(info, -1, -1)).stream().map(Text::text).toList();
        int sodium = drawn.indexOf("VSync");
        int modal = drawn.indexOf("What PrismPanel changes");
        // The modal heading comes after an option name in the recorded draws, which the test takes
        // as the modal being drawn over Sodium's screen.
        assertTrue(sodium >= 0 && modal > sodium, drawn.toString());

        click(info, only(info, AbstractButton.class));
        // Done brings back the very screen that opened the info, not a fresh one.
        assertSame(screen, TestClient.client().gui.screen());
    }
}
