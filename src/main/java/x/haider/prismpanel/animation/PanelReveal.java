package x.haider.prismpanel.animation;

/** Eased opening progress for panels that unfold after being shown or switched. */
public final class PanelReveal {
    private static final long DURATION_NANOS = 220_000_000L;

    private PanelReveal() {
    }

    /** Returns 0 at {@code start} rising to 1 once the reveal has finished. */
    public static float progress(long now, long start) {
        float linear = Math.clamp((now - start) / (float) DURATION_NANOS, 0.0F, 1.0F);
        float inverse = 1.0F - linear;
        return 1.0F - inverse * inverse * inverse;
    }
}
