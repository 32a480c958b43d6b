/*
 * Checks that the panel state written to prismpanel-ui.json in the Fabric config directory
 * survives a simulated restart. It opens an add-on dock, then the GPU section of System Info, and
 * before each new screen it clears PanelStateStore's cached state by reflection, so the new screen
 * reads the file. Finally it writes a truncated JSON document and expects a logged read error and
 * a plain screen: one option list and no System Info panel. The file is deleted at the end.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static x.haider.prismpanel.TestClient.all;
import static x.haider.prismpanel.TestClient.click;
import static x.haider.prismpanel.TestClient.only;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;
import x.haider.prismpanel.ui.AddonDockButton;
import x.haider.prismpanel.ui.PanelStateStore;
import x.haider.prismpanel.ui.SystemInfoButton;
import x.haider.prismpanel.ui.SystemInfoPanel;

class RememberedPanelJobTest {
    @AfterEach
    void clean() {
        TestClient.reset();
    }

    @Test
    void openPanelIsSavedAndRestoredByTheNextScreen() throws Exception {
        TestClient.client();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("prismpanel-ui.json");

        VideoSettingsScreen first = TestClient.open(960, 540);
        // The dock button is looked up inside the page list widget, not directly on the screen.
        click(first, only(only(first, PageListWidget.class), AddonDockButton.class));
        // The file is read right after the click, without closing the screen, so the state is
        // saved on the click itself; the file's text becomes the failure message.
        assertTrue(Files.readString(file).contains("\"example-addon\""), Files.readString(file));
        forgetLoadedState();
        VideoSettingsScreen second = TestClient.open(960, 540);
        // A second option list on the fresh screen is the dock reopened from the file.
        assertEquals(2, all(second, OptionListWidget.class).size(), "dock restored");

        click(second, only(second, SystemInfoButton.class));
        click(second, only(second, SystemInfoPanel.class).children().stream()
                .filter(b -> b instanceof SystemInfoPanel.SectionButton s && s.section() == SystemInfoPanel.Section.GPU)
                .findFirst().orElseThrow());
        forgetLoadedState();
        VideoSettingsScreen third = TestClient.open(960, 540);
        assertEquals(SystemInfoPanel.Section.GPU, only(third, SystemInfoPanel.class).selectedSection());

        // An unterminated object that cannot be parsed as JSON.
        Files.writeString(file, "{ \"panel\": ");
        forgetLoadedState();
        VideoSettingsScreen[] fourth = new VideoSettingsScreen[1];
        // The one-element array lets the lambda hand back the screen, since a lambda may only
        // capture effectively final locals.
        String log = TestClient.captureErr(() -> fourth[0] = TestClient.open(960, 540));
        assertTrue(log.contains("Could not read PrismPanel UI state"), log);
        assertEquals(1, all(fourth[0], OptionListWidget.class).size());
        assertTrue(all(fourth[0], SystemInfoPanel.class).isEmpty());
        // Removing the file keeps later tests from starting with a saved panel.
        Files.delete(file);
    }

    /** PanelStateStore reads the file once per JVM; forgetting its cache makes the next screen read it as a restart would. */
    private static void forgetLoadedState() throws ReflectiveOperationException {
        // For a static field, Field.set ignores the target object, so null is passed as the
        // target.
        Field state = PanelStateStore.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(null, null);
    }
}
