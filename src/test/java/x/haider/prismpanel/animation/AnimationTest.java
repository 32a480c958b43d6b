/*
 * Unit tests for the animation helpers: SidebarInteractionAnimation's highlight, pulse and alpha
 * over time, TypewriterTimeline's character budget, and PanelReveal's eased progress. Times are
 * absolute nanosecond stamps measured from T0, and each animation object receives its update calls
 * in increasing time, so the expected values depend on the gaps between calls.
 */
package x.haider.prismpanel.animation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnimationTest {
    /**
     * Nanoseconds per millisecond.
     */
    private static final long MS = 1_000_000L;
    /**
     * A start 5 seconds in, in nanoseconds, rather than zero.
     */
    private static final long T0 = 5_000 * MS;

    /**
     * Passes the flags through in the order update takes them.
     */
    private static SidebarInteractionAnimation.Frame step(SidebarInteractionAnimation animation, long time,
            boolean hovered, boolean focused, boolean selected, boolean enabled, boolean visible) {
        return animation.update(time, hovered, focused, selected, enabled, visible);
    }

    @Test
    void highlightRisesWhileHoveredFocusedOrSelectedAndFallsBack() {
        // Each pass lights the widget through exactly one cause: 0 hovered, 1 focused, 2 selected.
        for (int cause = 0; cause < 3; cause++) {
            var animation = new SidebarInteractionAnimation();
            boolean hovered = cause == 0, focused = cause == 1, selected = cause == 2;
            // The first update fixes the starting point, so the highlight begins at 0 although the
            // cause is already active.
            assertEquals(0.0F, step(animation, T0, hovered, focused, selected, true, true).highlight());

            var rising = step(animation, T0 + 35 * MS, hovered, focused, selected, true, true);
            assertTrue(rising.highlight() > 0.0F && rising.highlight() < 1.0F, "eases in, cause " + cause);
            var full = step(animation, T0 + 1_000 * MS, hovered, focused, selected, true, true);
            assertEquals(1.0F, full.highlight(), "settles exactly, cause " + cause);
            // A full highlight gives alpha 44, the same value a fresh pulse gives below.
            assertEquals(44, full.alpha());

            var falling = step(animation, T0 + 1_035 * MS, false, false, false, true, true);
            assertTrue(falling.highlight() < 1.0F && falling.highlight() > 0.0F);
            var gone = step(animation, T0 + 2_000 * MS, false, false, false, true, true);
            assertEquals(0.0F, gone.highlight());
            assertEquals(0, gone.alpha());
        }
    }

    @Test
    void disabledOrInvisibleWidgetsStayDark() {
        // Covers disabled but visible, then enabled but invisible; either alone keeps the
        // highlight at 0 despite all three causes.
        for (boolean enabled : new boolean[] {false, true}) {
            var animation = new SidebarInteractionAnimation();
            step(animation, T0, true, true, true, enabled, !enabled);
            var frame = step(animation, T0 + 1_000 * MS, true, true, true, enabled, !enabled);
            assertEquals(0.0F, frame.highlight());
            assertEquals(0, frame.alpha());
        }
        // A lit widget that becomes disabled fades out like any other.
        var animation = new SidebarInteractionAnimation();
        step(animation, T0, true, false, false, true, true);
        step(animation, T0 + 1_000 * MS, true, false, false, true, true);
        // One second after being disabled the highlight is back at 0, although the widget is still
        // hovered.
        assertEquals(0.0F, step(animation, T0 + 2_000 * MS, true, false, false, false, true).highlight());
    }

    @Test
    void activationPulsesAndThePulseDecays() {
        var animation = new SidebarInteractionAnimation();
        assertEquals(0.0F, step(animation, T0, false, false, false, true, true).pulse());
        // The pulse starts at the activation time, so an update at that same instant reports a
        // full pulse.
        animation.activate(T0 + 10 * MS);

        var start = step(animation, T0 + 10 * MS, false, false, false, true, true);
        assertEquals(1.0F, start.pulse());
        assertEquals(44, start.alpha(), "the pulse lights an unhovered widget");
        var half = step(animation, T0 + 130 * MS, false, false, false, true, true);
        // 120 ms into the pulse it is 0.25, and alpha 11 is 44 times 0.25; at 240 ms it has
        // reached 0.
        assertEquals(0.25F, half.pulse(), 1e-6F);
        assertEquals(11, half.alpha());
        var done = step(animation, T0 + 250 * MS, false, false, false, true, true);
        assertEquals(0.0F, done.pulse());
        assertEquals(0, done.alpha());
        assertEquals(0.0F, step(animation, T0 + 5_000 * MS, false, false, false, true, true).pulse());
    }

    @Test
    void typewriterRevealsTheTitleThenEachLineInOrder() {
        // Title of 5 characters, then lines of 4, 0 and 3; at 2.5 ms per character, 10 ms buys 4
        // characters.
        int[] lines = {4, 0, 3};
        long perCharacter = 2_500_000L;
        assertArrayEquals(new int[] {0, 0, 0, 0}, TypewriterTimeline.reveal(0, 5, lines));
        assertArrayEquals(new int[] {0, 0, 0, 0}, TypewriterTimeline.reveal(-perCharacter * 10, 5, lines));
        assertArrayEquals(new int[] {3, 0, 0, 0}, TypewriterTimeline.reveal(perCharacter * 3, 5, lines));
        // Seven whole characters plus 1 ns: integer division gives 7, that is 5 for the title and
        // 2 for the first line.
        assertArrayEquals(new int[] {5, 2, 0, 0}, TypewriterTimeline.reveal(perCharacter * 7 + 1, 5, lines));
        // An empty line is skipped without using the budget.
        assertArrayEquals(new int[] {5, 4, 0, 1}, TypewriterTimeline.reveal(perCharacter * 10, 5, lines));
        // 12 characters exactly cover 5 + 4 + 0 + 3, so any later time gives the same result.
        assertArrayEquals(new int[] {5, 4, 0, 3}, TypewriterTimeline.reveal(perCharacter * 12, 5, lines));
        // Dividing before counting keeps the budget in range, and min caps each count at its line
        // length before the int cast.
        assertArrayEquals(new int[] {5, 4, 0, 3}, TypewriterTimeline.reveal(Long.MAX_VALUE, 5, lines));
        // With no title and no lines the result still holds the title's slot.
        assertArrayEquals(new int[] {0}, TypewriterTimeline.reveal(Long.MAX_VALUE, 0, new int[0]));
    }

    @Test
    void panelRevealEasesFromZeroToOneAndNeverGoesBack() {
        long start = 7_000 * MS;
        assertEquals(0.0F, PanelReveal.progress(start, start));
        // Times before the start clamp to 0 rather than going negative.
        assertEquals(0.0F, PanelReveal.progress(start - 50 * MS, start));
        assertEquals(1.0F, PanelReveal.progress(start + 220 * MS, start));
        assertEquals(1.0F, PanelReveal.progress(start + 10_000 * MS, start));
        // Halfway, at 110 ms, the cubed remainder gives 1 - 0.5^3 = 0.875.
        assertTrue(PanelReveal.progress(start + 110 * MS, start) > 0.5F, "eases out");
        float previous = 0.0F;
        // Sampled every 5 ms to 300 ms, past the 220 ms duration, so the flat tail at 1 is checked
        // too.
        for (long t = start; t <= start + 300 * MS; t += 5 * MS) {
            float progress = PanelReveal.progress(t, start);
            assertTrue(progress >= previous && progress <= 1.0F, "monotone at " + (t - start));
            previous = progress;
        }
    }
}
