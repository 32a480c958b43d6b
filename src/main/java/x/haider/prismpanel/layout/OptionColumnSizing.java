package x.haider.prismpanel.layout;

/**
 * Sizes the left-aligned container and Sodium's 219-unit option column, at most 40 wider, so that a tooltip column
 * stays beside it: a full one once Sodium insets its content on a large window, a narrow one when Sodium fills it.
 */
public record OptionColumnSizing(int contentWidth, int extraWidth) {
    private static final int NATIVE_WIDTH = 219;
    private static final int MAX_EXTRA = 40;
    private static final int MAX_CONTENT_WIDTH = 635;
    private static final int RIGHT_INSET = 27;
    private static final int TOOLTIP_WIDTH = 193;
    private static final int NARROW_TOOLTIP_WIDTH = 53;
    private static final int GAP = 3;

    public static OptionColumnSizing calculate(int available, int nativeContentWidth, int sidebarWidth) {
        boolean inset = nativeContentWidth < available;
        int content = inset ? Math.min(available - RIGHT_INSET, MAX_CONTENT_WIDTH) : available;
        int tooltip = inset ? TOOLTIP_WIDTH : NARROW_TOOLTIP_WIDTH;
        int width = Math.min(NATIVE_WIDTH + MAX_EXTRA, content - sidebarWidth - GAP - tooltip);
        return new OptionColumnSizing(content, width - NATIVE_WIDTH);
    }
}
