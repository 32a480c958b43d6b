package x.haider.prismpanel.layout;

/** Widens Sodium's 125-unit sidebar by what the window has beyond 400 units, up to 40. */
public record SidebarSizing(int contentWidth, int extraWidth) {
    private static final int NATIVE_WIDTH = 125;
    private static final int MAX_EXTRA = 40;
    private static final int GROWTH_START = 400;

    public static SidebarSizing calculate(int available, int nativeContentWidth) {
        int extra = Math.clamp(available - GROWTH_START, 0, MAX_EXTRA);
        return new SidebarSizing(NATIVE_WIDTH + extra, extra);
    }
}
