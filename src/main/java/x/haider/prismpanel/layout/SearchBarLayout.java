package x.haider.prismpanel.layout;

/** Moves the search bar from above the sidebar to above the option column, no wider than that column. */
public record SearchBarLayout(int x, int width) {
    private static final int NATIVE_OPTION_WIDTH = 219;
    private static final int GAP = 3;

    public static SearchBarLayout calculate(int x, int width, int sidebarWidth, int optionExtra) {
        int offset = sidebarWidth + GAP;
        return new SearchBarLayout(x + offset, Math.min(NATIVE_OPTION_WIDTH + optionExtra, width - offset));
    }
}
