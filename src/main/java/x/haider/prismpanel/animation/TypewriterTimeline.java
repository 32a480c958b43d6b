package x.haider.prismpanel.animation;

/** Reveals a tooltip's title and then its lines one character at a time. */
public final class TypewriterTimeline {
    private static final long CHARACTER_NANOS = 2_500_000L;

    private TypewriterTimeline() {
    }

    /**
     * Returns the visible characters at {@code elapsedNanos}: index 0 for the title, index
     * {@code i + 1} for line {@code i}.
     */
    public static int[] reveal(long elapsedNanos, int titleCharacters, int[] lineCharacters) {
        int[] visible = new int[lineCharacters.length + 1];
        long budget = Math.max(0L, elapsedNanos) / CHARACTER_NANOS;
        visible[0] = (int) Math.min(budget, titleCharacters);
        budget -= visible[0];
        for (int index = 0; index < lineCharacters.length; index++) {
            visible[index + 1] = (int) Math.min(budget, lineCharacters[index]);
            budget -= visible[index + 1];
        }
        return visible;
    }
}
