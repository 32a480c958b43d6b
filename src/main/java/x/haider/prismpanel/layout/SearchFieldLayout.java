package x.haider.prismpanel.layout;

/** The text input inside the search bar, after the leading icon and before a small right padding. */
public record SearchFieldLayout(int inputX, int inputWidth) {
    private static final int ICON_SPACE = 19;
    private static final int RIGHT_PADDING = 7;

    public static SearchFieldLayout inside(int left, int right) {
        int x = left + ICON_SPACE;
        return new SearchFieldLayout(x, right - RIGHT_PADDING - x);
    }
}
