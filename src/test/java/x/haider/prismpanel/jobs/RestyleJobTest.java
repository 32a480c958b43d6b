/*
 * Renders the Sodium video settings screen at 960x540 and inspects the recorded draw calls. Panel,
 * search and action surfaces must be drawn as prismpanel sprites, and each option row's own
 * full-size fill must be transparent. The Sodium heading text must be gone from the list with its
 * height given back, and every control must be 27 units tall. It then hovers over the VSync
 * control and renders after a short pause and again after a longer one, expecting the tooltip text
 * to grow between the two.
 */
package x.haider.prismpanel.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static x.haider.prismpanel.TestClient.only;
import static x.haider.prismpanel.TestClient.pause;
import static x.haider.prismpanel.TestClient.render;
import static x.haider.prismpanel.TestClient.texts;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.GuiGraphicsExtractor.Fill;
import net.minecraft.client.gui.GuiGraphicsExtractor.Sprite;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import x.haider.prismpanel.TestClient;

class RestyleJobTest {
    @AfterEach
    void clean() {
        TestClient.reset();
    }

    @Test
    void sodiumWidgetsDrawPrismSurfacesAndTheTooltipTypesOut() {
        VideoSettingsScreen screen = TestClient.open(960, 540);
        OptionListWidget options = only(screen, OptionListWidget.class);
        // The pointer at -1, -1 lies outside the window, so no widget draws a hover state.
        List<Drawn> drawn = render(screen, -1, -1);

        Set<String> sprites = drawn.stream().filter(Sprite.class::isInstance)
                .map(d -> ((Sprite) d).sprite().toString()).collect(Collectors.toSet());
        assertTrue(sprites.containsAll(Set.of("prismpanel:surface/panel", "prismpanel:surface/search",
                "prismpanel:surface/action")), sprites.toString());
        List<AbstractWidget> rows = options.children().stream().map(AbstractWidget.class::cast).toList();
        for (AbstractWidget row : rows) {
            // Only fills covering exactly the row's rectangle count as that row's own background.
            List<Fill> own = drawn.stream().filter(Fill.class::isInstance).map(Fill.class::cast)
                    .filter(f -> f.x1() == row.getX() && f.y1() == row.getY()
                            && f.x2() == row.getLimitX() && f.y2() == row.getLimitY()).toList();
            assertFalse(own.isEmpty(), row.getClass().getSimpleName());
            // The top byte of an ARGB colour is alpha, so a value of zero after >>> 24 means a
            // fully transparent fill.
            assertTrue(own.stream().allMatch(f -> f.color() >>> 24 == 0), row + " " + own);
        }

        List<String> words = texts(drawn).stream().map(Text::text).toList();
        assertFalse(words.contains("Sodium 0.8.0"), "Sodium heading in the option list");
        assertTrue(words.contains("Example Add-on 1.2.0"));
        // The first row starts at the list's top edge, so no space remains where the heading was.
        assertEquals(options.getY(), rows.getFirst().getY(), "heading height reclaimed");
        List<ControlElement<?>> controls = options.getControls();
        assertTrue(controls.stream().allMatch(c -> c.getHeight() == 27));

        ControlElement<?> vsync = controls.stream()
                .filter(c -> c.getOption().getName().getString().equals("VSync")).findFirst().orElseThrow();
        int mouseX = vsync.getX() + 8;
        // 8 in from the left and 13 down places the pointer inside the 27-high row, near its
        // vertical middle.
        int mouseY = vsync.getY() + 13;
        // This render puts the pointer over the control before the pauses, so the hover begins
        // before either tooltip is read.
        render(screen, mouseX, mouseY);
        pause(40);
        List<String> early = tooltip(screen, options, mouseX, mouseY);
        pause(600);
        List<String> late = tooltip(screen, options, mouseX, mouseY);
        assertTrue(late.containsAll(List.of("VSync", "PI  ", "Varies")), late.toString());
        assertTrue(String.join("", late).contains("Waits for the"), late.toString());
        // The early text must be non-empty yet shorter than the late text, which shows the tooltip
        // filling in over time.
        assertTrue(characters(early) > 0 && characters(early) < characters(late), early + " then " + late);
    }

    /**
     * Keeps only text drawn right of the option list and within its vertical span, where the
     * tooltip column lies.
     */
    private static List<String> tooltip(VideoSettingsScreen screen, OptionListWidget options, int mouseX, int mouseY) {
        return texts(render(screen, mouseX, mouseY)).stream()
                .filter(t -> t.x() > options.getLimitX() && t.y() >= options.getY() && t.y() < options.getLimitY())
                .map(Text::text).toList();
    }

    /**
     * Total character count across all the given strings.
     */
    private static int characters(List<String> texts) {
        return texts.stream().mapToInt(String::length).sum();
    }
}
