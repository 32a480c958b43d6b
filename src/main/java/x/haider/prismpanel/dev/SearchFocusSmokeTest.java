/*
 * Checks that clicking outside the Sodium video settings search box ends text entry without
 * disturbing the search. The test drives the screen through synthetic press and release clicks. It
 * reads the search widget, its text box and the option list through the panel-screen accessor. Any
 * failed check throws immediately with a tagged message. On success it returns the number of
 * checks passed.
 */
package x.haider.prismpanel.dev;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

import x.haider.prismpanel.mixin.SodiumPanelScreenAccessor;

public final class SearchFocusSmokeTest {
    private SearchFocusSmokeTest() {}

    public static int run(VideoSettingsScreen screen) {
        SodiumPanelScreenAccessor access = (SodiumPanelScreenAccessor) screen;
        SearchWidget search = access.prismpanel$search();
        // The text box is found as the first EditBox child of the search widget; orElseThrow fails
        // the test if there is none.
        EditBox input = search.children().stream()
                .filter(EditBox.class::isInstance)
                .map(EditBox.class::cast)
                .findFirst()
                .orElseThrow();
        OptionListWidget options = access.prismpanel$mainOptions();
        // The query and filtered result count are captured before any click, so every later check
        // compares against the starting state.
        String query = input.getValue();
        int filteredCount = options.getControls().size();
        int checks = 0;
        // The three outside targets are the right screen edge at mid-height, just inside the page
        // list at search height, and the top-left corner of the option list.
        double[][] outside = {
                {screen.width - 2, screen.height / 2.0},
                {access.prismpanel$pages().getX() + 1, search.getY() + 1},
                {options.getX() + 1, options.getY() + 1},
        };

        // Each point runs six checks, so three points give 18. The final refocus check makes the
        // return value 19.
        for (double[] point : outside) {
            click(screen, input.getX() + 2, input.getY() + 2);
            require(search.isSearching() && input.isFocused(), "clicking search starts text entry");
            checks++;
            click(screen, point[0], point[1]);
            require(!search.isSearching() && !input.isFocused(), "outside click ends text entry");
            checks++;
            require(input.getValue().equals(query), "outside click preserves search text");
            checks++;
            require(options.getControls().size() == filteredCount, "outside click preserves filtering");
            checks++;
            click(screen, screen.width - 2, screen.height / 2.0);
            require(!search.isSearching(), "repeated background clicks do not activate search");
            checks++;
            // The typed character must reach the screen while search is blurred; the query staying
            // unchanged shows the text box no longer takes input.
            screen.charTyped(new CharacterEvent('z'));
            require(input.getValue().equals(query), "typing outside search does not change the query");
            checks++;
        }

        click(screen, input.getX() + 2, input.getY() + 2);
        require(search.isSearching(), "search can be focused again after an outside click");
        // The +1 counts the refocus requirement, which is not added to checks.
        return checks + 1;
    }

    /**
     * Sends a press and then a release at the same point, so widgets that act on release or track
     * drag state see a complete click.
     */
    private static void click(VideoSettingsScreen screen, double x, double y) {
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalStateException("PRISM_SEARCH_FOCUS_FAIL: " + message);
    }
}
