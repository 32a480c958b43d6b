/*
 * Checks start-up end to end. The boot log must hold the mod's initialisation line, and a 960x540
 * Sodium screen must carry the language, info and System Info buttons. The example add-on's dock
 * button must be inside the page list rather than on the screen itself. The test then opens System
 * Info, picks the GPU section and ticks the client until the word "Live" is drawn, which must not
 * appear right after the click.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static x.haider.prismpanel.TestClient.all;
import static x.haider.prismpanel.TestClient.click;
import static x.haider.prismpanel.TestClient.only;
import static x.haider.prismpanel.TestClient.render;
import static x.haider.prismpanel.TestClient.texts;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;
import x.haider.prismpanel.ui.AddonDockButton;
import x.haider.prismpanel.ui.InfoSidebarButton;
import x.haider.prismpanel.ui.LanguageSidebarButton;
import x.haider.prismpanel.ui.SystemInfoButton;
import x.haider.prismpanel.ui.SystemInfoPanel;

class StartJobTest {
    @AfterEach
    void clean() {
        TestClient.reset();
    }

    @Test
    void fabricStartsTheModItsTickRunsAndSodiumShowsItsButtons() {
        assertTrue(TestClient.bootLog().contains(
                "PrismPanel 1.0.0: shared Sodium 0.8.x compatibility layer initialized"), TestClient.bootLog());

        VideoSettingsScreen screen = TestClient.open(960, 540);
        only(screen, LanguageSidebarButton.class);
        only(screen, InfoSidebarButton.class);
        SystemInfoButton launcher = only(screen, SystemInfoButton.class);
        // No dock button is found on the screen itself; the next line finds it inside the page
        // list.
        assertTrue(all(screen, AddonDockButton.class).isEmpty());
        AddonDockButton dock = only(only(screen, PageListWidget.class), AddonDockButton.class);
        assertEquals("example-addon", dock.mod().configId());

        click(screen, launcher);
        SystemInfoPanel panel = only(screen, SystemInfoPanel.class);
        click(screen, panel.children().stream()
                .filter(b -> b instanceof SystemInfoPanel.SectionButton s && s.section() == SystemInfoPanel.Section.GPU)
                .findFirst().orElseThrow());
        assertFalse(shows(screen, "Live"));
        // The supplier yields null while "Live" is absent and true once it is drawn, so the label
        // has to come from later ticks rather than the click alone.
        TestClient.tickUntil(() -> shows(screen, "Live") ? true : null);
    }

    /**
     * Renders with the pointer outside the window and reports whether any drawn text equals the
     * given string exactly.
     */
    private static boolean shows(VideoSettingsScreen screen, String text) {
        return texts(render(screen, -1, -1)).stream().anyMatch(t -> t.text().equals(text));
    }
}
