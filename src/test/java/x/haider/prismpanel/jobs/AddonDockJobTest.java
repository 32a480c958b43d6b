/*
 * In-process test of docking the example add-on's options. At 960 by 540, clicking the dock button
 * in the page list splits Sodium's option list into two columns: the second holds every add-on
 * option and lies to the right, at least 8 units inside the screen edge. Search then filters both
 * columns, and Escape closes the dock without leaving the screen, returning all options to one
 * column. reset after each test closes any open panel and restores the shared client.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static x.haider.prismpanel.TestClient.all;
import static x.haider.prismpanel.TestClient.click;
import static x.haider.prismpanel.TestClient.only;

import java.util.Comparator;
import java.util.List;

import net.caffeinemc.mods.sodium.client.gui.Dimensioned;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;
import x.haider.prismpanel.ui.AddonDockButton;

class AddonDockJobTest {
    /**
     * Runs even when an assertion fails, so the next test does not start with the dock open.
     */
    @AfterEach
    void clean() {
        TestClient.reset();
    }

    @Test
    void dockButtonMovesTheAddonIntoASecondColumnThatSearchCoversAndEscapeCloses() {
        VideoSettingsScreen screen = TestClient.open(960, 540);
        // Counted before docking, to show that docking moves options without losing or duplicating
        // any.
        int total = only(screen, OptionListWidget.class).getControls().size();
        click(screen, only(only(screen, PageListWidget.class), AddonDockButton.class));

        // Sorted by x, so the first list is the left-hand column.
        List<OptionListWidget> columns = columns(screen);
        assertEquals(2, columns.size());
        OptionListWidget main = columns.get(0);
        OptionListWidget dock = columns.get(1);
        // The 8 matches the inset AddonDockLayout keeps from the screen's right edge.
        assertTrue(dock.getX() >= main.getLimitX() && dock.getLimitX() <= screen.width - 8);
        assertFalse(dock.getControls().isEmpty());
        assertTrue(dock.getControls().stream().allMatch(AddonDockJobTest::addon));
        assertTrue(main.getControls().stream().noneMatch(AddonDockJobTest::addon));
        assertEquals(total, main.getControls().size() + dock.getControls().size());

        EditBox input = only(only(screen, SearchWidget.class), EditBox.class);
        click(screen, input);
        // "ra" matches one option name in each column: Max Framerate and Sparkle Trail.
        TestClient.type(screen, "ra");
        assertEquals(List.of("Max Framerate"), names(main));
        assertEquals(List.of("Sparkle Trail"), names(dock));

        click(screen, screen.width - 2, screen.height / 2.0);
        TestClient.key(screen, TestClient.ESCAPE);
        // Escape closes only the dock; the video settings screen is still shown.
        assertSame(screen, TestClient.client().gui.screen());
        assertEquals(List.of(main), columns(screen));
        // The search text still filters after undocking, so the single list holds just the two
        // matches.
        assertEquals(List.of("Max Framerate", "Sparkle Trail"), names(main));
    }

    private static List<OptionListWidget> columns(VideoSettingsScreen screen) {
        return all(screen, OptionListWidget.class).stream().sorted(Comparator.comparingInt(Dimensioned::getX)).toList();
    }

    private static boolean addon(ControlElement<?> control) {
        // The option id's namespace is what marks an option as belonging to the example add-on.
        return control.getOption().getId().getNamespace().equals("example-addon");
    }

    private static List<String> names(OptionListWidget list) {
        return list.getControls().stream().map(c -> c.getOption().getName().getString()).toList();
    }
}
