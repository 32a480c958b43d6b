/*
 * Checks that clicking away from the search field ends text entry without clearing it. At 640x360
 * it clicks the field, types "cloud" and sees the list narrow to the two cloud options. It then
 * clicks near the right edge at mid-height, types "z", and expects both the query and the filtered
 * list to stay as they were.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static x.haider.prismpanel.TestClient.click;
import static x.haider.prismpanel.TestClient.only;
import static x.haider.prismpanel.TestClient.type;

import java.util.List;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;

class SearchFocusJobTest {
    @AfterEach
    void clean() {
        TestClient.reset();
    }

    @Test
    void clickOutsideEndsTextEntryAndKeepsTheQueryAndFilter() {
        VideoSettingsScreen screen = TestClient.open(640, 360);
        SearchWidget search = only(screen, SearchWidget.class);
        EditBox input = only(search, EditBox.class);
        OptionListWidget options = only(screen, OptionListWidget.class);

        click(screen, input);
        assertTrue(search.isSearching() && input.isFocused());
        type(screen, "cloud");
        assertEquals("cloud", input.getValue());
        assertEquals(List.of("Clouds", "Cloud Opacity"), names(options));

        // Two units in from the right edge at half height, a point away from the search field.
        click(screen, screen.width - 2, screen.height / 2.0);
        assertFalse(search.isSearching() || input.isFocused());
        // Now that the field has lost focus, this keystroke must not reach it.
        type(screen, "z");
        assertEquals("cloud", input.getValue());
        assertEquals(List.of("Clouds", "Cloud Opacity"), names(options));
    }

    /**
     * Names of the controls the list currently shows, in display order.
     */
    private static List<String> names(OptionListWidget list) {
        return list.getControls().stream().map(c -> c.getOption().getName().getString()).toList();
    }
}
