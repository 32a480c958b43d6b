package x.haider.prismpanel.layout;

/** The second column beside the options when it fits on the screen, else a compact panel over the options. */
public record AddonDockLayout(int x, int y, int width, int height, boolean compact) {
    private static final int GAP = 10;
    private static final int INSET = 8;

    public static AddonDockLayout calculate(
            int screenWidth, int screenHeight, int optionX, int optionRight, int optionBottom, int top) {
        int width = optionRight - optionX;
        int besideX = optionRight + GAP;
        boolean compact = besideX + width > screenWidth - INSET;
        return new AddonDockLayout(compact ? optionX : besideX, top, width, optionBottom - top, compact);
    }
}
