package x.haider.prismpanel.layout;

/** Fits Sodium's brand and PrismPanel's beside it, divided by a slanted line, in one header scaled to its width. */
public record DualBrandLayout(float scale, int dividerX, int companionX) {
    private static final int PADDING = 6;
    private static final int GAP = 6;

    public static DualBrandLayout calculate(int width, int height, int nativeTextWidth, int companionTextWidth) {
        int dividerX = PADDING + height + nativeTextWidth + GAP;
        int companionX = dividerX + 1 + GAP;
        int total = companionX + height + companionTextWidth + PADDING;
        float scale = width <= 0 || height <= 0 ? 0.0F : Math.min(1.0F, (float) width / total);
        return new DualBrandLayout(scale, dividerX, companionX);
    }
}
