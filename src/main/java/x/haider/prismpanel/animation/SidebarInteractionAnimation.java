/*
 * Eases a highlight toward 1 while the widget is enabled, visible and hovered, focused or
 * selected, and toward 0 otherwise, and overlays a pulse that fades after activate. Call update
 * once per frame with one nanosecond clock; the first call only records the time, so the highlight
 * starts at 0 without a jump.
 */
package x.haider.prismpanel.animation;

/** Time-based hover, focus and selection feedback for one widget, with a short pulse on activation. */
public final class SidebarInteractionAnimation {
    private static final float HIGHLIGHT_NANOS = 70_000_000.0F;
    private static final long PULSE_NANOS = 240_000_000L;
    private static final int MAXIMUM_ALPHA = 44;

    /** One sampled state: highlight and pulse in 0..1, alpha in 0..44. */
    public record Frame(float highlight, float pulse, int alpha) {
    }

    private float highlight;
    private long lastUpdate;
    private boolean started;
    private long pulseStarted;
    private boolean activated;

    public Frame update(long nanoTime, boolean hovered, boolean focused, boolean selected,
                        boolean enabled, boolean visible) {
        float target = enabled && visible && (hovered || focused || selected) ? 1.0F : 0.0F;
        if (started) {
            // A clock reading earlier than the last one counts as no time passed, so the highlight
            // does not move backwards.
            long elapsed = Math.max(0L, nanoTime - lastUpdate);
            // The smoothing depends on elapsed time, not on frame rate: a 16 ms frame covers 1 -
            // e^(-16/70) ≈ 0.20 of the remaining gap.
            float approach = 1.0F - (float) Math.exp(-elapsed / HIGHLIGHT_NANOS);
            highlight += (target - highlight) * approach;
            // Snaps to the target once it is close, since the exponential approach would otherwise
            // never quite reach it.
            if (Math.abs(target - highlight) < 0.002F) {
                highlight = target;
            }
        }
        lastUpdate = nanoTime;
        started = true;

        float pulse = 0.0F;
        if (activated) {
            // The pulse fades quadratically over 240 ms: at 120 ms it is 0.5² = 0.25, and any
            // later time clamps it to 0.
            float progress = Math.clamp((nanoTime - pulseStarted) / (float) PULSE_NANOS, 0.0F, 1.0F);
            float remaining = 1.0F - progress;
            pulse = remaining * remaining;
        }

        // The stronger effect sets the alpha: a highlight of 0.5 with a pulse of 0.25 gives
        // round(0.5 × 44) = 22.
        int alpha = Math.round(Math.max(highlight, pulse) * MAXIMUM_ALPHA);
        return new Frame(highlight, pulse, alpha);
    }

    public void activate(long nanoTime) {
        pulseStarted = nanoTime;
        activated = true;
    }
}
