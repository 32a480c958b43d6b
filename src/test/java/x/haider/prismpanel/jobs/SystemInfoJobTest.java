/*
 * Drives the System Info panel through a full open, use and close cycle at 960x360. The panel
 * opens with no section selected; choosing CPU and pressing End scrolls until a RAM reading is
 * drawn. Home scrolls back, and a letter key must not scroll. Closing removes the panel, stops its
 * sampling and must leave the sampler thread waiting. Reopening starts again with no section, and
 * a second launcher click closes the panel.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static x.haider.prismpanel.TestClient.all;
import static x.haider.prismpanel.TestClient.click;
import static x.haider.prismpanel.TestClient.only;
import static x.haider.prismpanel.TestClient.render;
import static x.haider.prismpanel.TestClient.texts;

import java.util.List;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;
import x.haider.prismpanel.ui.SystemInfoButton;
import x.haider.prismpanel.ui.SystemInfoPanel;

class SystemInfoJobTest {
    @AfterEach
    void clean() {
        TestClient.reset();
    }

    @Test
    void launcherOpensLiveCpuCardsAndClosingStopsSampling() {
        VideoSettingsScreen screen = TestClient.open(960, 360);
        SystemInfoButton launcher = only(screen, SystemInfoButton.class);
        click(screen, launcher);
        SystemInfoPanel panel = only(screen, SystemInfoPanel.class);
        assertNull(panel.selectedSection());

        AbstractWidget cpu = panel.children().stream()
                .filter(b -> b instanceof SystemInfoPanel.SectionButton s && s.section() == SystemInfoPanel.Section.CPU)
                .findFirst().orElseThrow();
        click(screen, cpu);
        assertEquals(SystemInfoPanel.Section.CPU, panel.selectedSection());
        TestClient.key(screen, 269); // End
        // ramCard returns null until a RAM card with a value is drawn, so this waits for that card
        // to come into view.
        TestClient.tickUntil(() -> ramCard(screen));
        assertTrue(panel.isSampling());
        TestClient.key(screen, 268); // Home
        // After Home the RAM card is scrolled out of view again.
        assertNull(ramCard(screen));
        TestClient.key(screen, 77); // M
        assertNull(ramCard(screen), "a letter key scrolled the cards");

        // The close button is taken as the first child that is not a section button.
        AbstractWidget closeButton = panel.children().stream()
                .filter(b -> !(b instanceof SystemInfoPanel.SectionButton)).findFirst().orElseThrow();
        click(screen, closeButton);
        assertTrue(all(screen, SystemInfoPanel.class).isEmpty());
        assertFalse(panel.isSampling());
        // Closing must leave the background sampler thread idle, not merely hide the panel.
        assertTrue(samplerIdles(), "the sampler thread still has polls scheduled");

        click(screen, launcher);
        SystemInfoPanel reopened = only(screen, SystemInfoPanel.class);
        assertNull(reopened.selectedSection());
        // The launcher toggles, so clicking it a second time closes the reopened panel.
        click(screen, launcher);
        assertTrue(all(screen, SystemInfoPanel.class).isEmpty());
    }

    /**
     * Scans the drawn texts for the label "RAM used" followed directly by a value such as "3.2 /
     * 15.9 GiB" (one decimal on each number) and returns that value, or null if none is drawn.
     */
    private static String ramCard(VideoSettingsScreen screen) {
        List<Text> drawn = texts(render(screen, -1, -1));
        for (int i = 0; i + 1 < drawn.size(); i++) {
            String value = drawn.get(i + 1).text();
            if (drawn.get(i).text().equals("RAM used") && value.matches("\\d+\\.\\d / \\d+\\.\\d GiB")) return value;
        }
        return null;
    }

    /**
     * Polls up to 100 times, pausing 50 between tries, until every thread named
     * PrismPanel-live-hardware is in WAITING state; the thread must exist at each check.
     * TIMED_WAITING does not count, which is the state a thread with a scheduled poll pending
     * would be in.
     */
    private static boolean samplerIdles() {
        for (int attempt = 0; attempt < 100; attempt++) {
            List<Thread> samplers = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().equals("PrismPanel-live-hardware")).toList();
            assertFalse(samplers.isEmpty());
            if (samplers.stream().allMatch(t -> t.getState() == Thread.State.WAITING)) return true;
            TestClient.pause(50);
        }
        return false;
    }
}
