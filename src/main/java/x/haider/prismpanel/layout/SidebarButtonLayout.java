package x.haider.prismpanel.layout;

/** A 30-unit sidebar button centred in its row with side padding, and the insets of its label. */
public record SidebarButtonLayout(int x, int y, int width, int height) {
    private static final int SIDE_PADDING = 6;
    private static final int HEIGHT = 30;
    private static final int MARKED_WIDTH = 24;

    public static SidebarButtonLayout inside(int rowX, int rowY, int rowWidth, int rowHeight) {
        return new SidebarButtonLayout(
                rowX + SIDE_PADDING, rowY + (rowHeight - HEIGHT) / 2, rowWidth - SIDE_PADDING * 2, HEIGHT);
    }

    /** Leaves room for the selection mark on buttons wide enough to show it. */
    public static int labelLeftInset(int width) {
        return width > MARKED_WIDTH ? 14 : 4;
    }

    public static int labelRightInset(int width) {
        return width > MARKED_WIDTH ? 8 : 4;
    }
}
