/*
 * Checks the left-aligned layout of the Sodium video settings screen at two window sizes: one
 * where Sodium fills the window and one where it boxes its content. For each size it opens a
 * screen and reads the sidebar, option list and search widgets, then compares their positions and
 * widths with an Expected row. It then checks the two top-right buttons, the three bottom-right
 * action buttons, the language and info footer buttons and the System Info launcher. Many expected
 * positions are derived from neighbouring widgets, so a shift in one widget shows up against the
 * widgets beside it.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static x.haider.prismpanel.TestClient.all;
import static x.haider.prismpanel.TestClient.only;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.caffeinemc.mods.sodium.client.gui.Dimensioned;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;
import x.haider.prismpanel.ui.InfoSidebarButton;
import x.haider.prismpanel.ui.LanguageSidebarButton;
import x.haider.prismpanel.ui.SystemInfoButton;

class LayoutJobTest {
    /**
     * Sodium fills a window narrower than 600 and boxes a wider one at y 6; the mod moves the box to
     * x = min(8, Sodium's x), widens the 125 sidebar by (width - left - 400) up to 40 and the 219 option
     * column by up to 40 while a 53 (filled) or 193 (boxed) tooltip column still fits. The System Info
     * launcher sits centred above a dock column when one fits right of the options, else beside them.
     */
    private record Expected(int width, int height, int left, int top, int sidebar, int options, boolean dockFits) {
    }

    @AfterEach
    void clean() {
        TestClient.reset();
    }

    @Test
    void screenIsLeftAlignedWithWiderColumnsAndCornerActions() {
        // The 427x240 row has left 0, top 0 and sidebar 125 + (427 - 0 - 400) = 152, and its
        // options stay at 219 with no dock column. The 960x540 row has left 8 and top 6; its
        // sidebar is capped at 125 + 40 = 165, its options are 219 + 40 = 259, and a dock column
        // fits.
        for (Expected e : List.of(
                new Expected(427, 240, 0, 0, 152, 219, false), new Expected(960, 540, 8, 6, 165, 259, true))) {
            VideoSettingsScreen screen = TestClient.open(e.width(), e.height());
            // Prefix for every assertion message, so a failure names the window size it happened
            // at.
            String at = e.width() + "x" + e.height() + ": ";
            Dim2i box = screen.getDimensions();
            PageListWidget pages = only(screen, PageListWidget.class);
            OptionListWidget options = only(screen, OptionListWidget.class);
            SearchWidget search = only(screen, SearchWidget.class);

            assertEquals(e.left(), box.x(), at + "container left edge");
            assertEquals(e.left(), pages.getX(), at + "sidebar x");
            assertEquals(e.top(), pages.getY(), at + "raised sidebar");
            assertEquals(e.sidebar(), pages.getWidth(), at + "sidebar width");
            // The option column starts 3 units right of the sidebar's right edge.
            assertEquals(pages.getLimitX() + 3, options.getX(), at + "options x");
            assertEquals(e.options(), options.getWidth(), at + "option width");

            assertEquals(options.getX(), search.getX(), at + "search x");
            assertEquals(e.top(), search.getY(), at + "search y");
            // The search bar's bottom edge sits 5 units above the top of the option list.
            assertEquals(options.getY(), search.getLimitY() + 5, at + "search above options");
            assertTrue(search.getWidth() <= options.getWidth(), at + "search width");

            // Top-row buttons are the donation pair; buttons() sorts them by x, so index 0 is the
            // leftmost.
            List<FlatButtonWidget> top = buttons(screen, b -> b.getY() == e.top());
            assertEquals(2, top.size(), at + "donation buttons");
            // At 960 this is a 100-wide button at 829 and a 20-wide one at 932, with 3 units
            // between them and the pair ending 8 before the window edge.
            assertEquals(List.of(e.width() - 131, 100, e.width() - 28, 20),
                    List.of(top.get(0).getX(), top.get(0).getWidth(), top.get(1).getX(), top.get(1).getWidth()), at);
            assertTrue(search.getLimitX() <= top.get(0).getX(), at + "search clear of donation");

            List<FlatButtonWidget> actions = buttons(screen, b -> b.getY() != e.top());
            assertEquals(3, actions.size(), at + "Undo, Apply, Done");
            for (int i = 0; i < 3; i++) {
                FlatButtonWidget action = actions.get(i);
                // The 65x20 buttons are right-aligned with 3-unit gaps, ending 8 from the right
                // and 28 from the bottom. At 960x540, Undo (i = 0) lands at 960 - 8 - 195 - 6 =
                // 751, y 512, and Done (i = 2) at 887.
                assertEquals(List.of(e.width() - 8 - 65 * (3 - i) - 3 * (2 - i), e.height() - 28, 65, 20),
                        List.of(action.getX(), action.getY(), action.getWidth(), action.getHeight()), at + i);
            }
            // The option list must either end 5 units above the action row or end left of Undo, so
            // the two never overlap.
            assertTrue(options.getLimitY() <= e.height() - 28 - 5 || options.getLimitX() <= actions.get(0).getX(), at);

            LanguageSidebarButton language = only(screen, LanguageSidebarButton.class);
            InfoSidebarButton info = only(screen, InfoSidebarButton.class);
            // The language button is 6 in from the sidebar's left and 3 below the page list, 30
            // high, with its bottom 3 above the box's bottom.
            assertEquals(List.of(pages.getX() + 6, pages.getLimitY() + 3, 30, box.getLimitY() - 3),
                    List.of(language.getX(), language.getY(), language.getHeight(), language.getBottom()), at + "Language");
            // The info button sits 3 right of the language button and 4 lower, 22 wide, ending 6
            // inside the sidebar's right edge.
            assertEquals(List.of(language.getRight() + 3, language.getY() + 4, 22, pages.getLimitX() - 6),
                    List.of(info.getX(), info.getY(), info.getWidth(), info.getRight()), at + "Info");

            SystemInfoButton launcher = only(screen, SystemInfoButton.class);
            assertTrue(launcher.visible && launcher.getRight() <= e.width() - 8, at + "launcher visible");
            if (e.dockFits()) {
                // The 110-wide launcher is centred on a column that starts 10 right of the options
                // and is as wide as them. At 960 the options span 176..435, so x = 445 + (259 -
                // 110) / 2 = 519.
                assertEquals(List.of(options.getLimitX() + 10 + (options.getWidth() - 110) / 2, search.getY(), 110),
                        List.of(launcher.getX(), launcher.getY(), launcher.getWidth()), at + "launcher above dock column");
            } else {
                // Without a dock column the launcher starts 4 right of the options, 28 units below
                // the search bar, and stretches to 8 from the window's right edge.
                assertEquals(List.of(options.getLimitX() + 4, search.getY() + 28, e.width() - 8),
                        List.of(launcher.getX(), launcher.getY(), launcher.getRight()), at + "launcher beside options");
            }
        }
    }

    /**
     * Returns the screen's flat buttons that pass the filter, ordered left to right by x, so
     * callers can index them by position.
     */
    private static List<FlatButtonWidget> buttons(VideoSettingsScreen screen,
            Predicate<FlatButtonWidget> where) {
        return all(screen, FlatButtonWidget.class).stream().filter(where)
                .sorted(Comparator.comparingInt(Dimensioned::getX)).toList();
    }
}
