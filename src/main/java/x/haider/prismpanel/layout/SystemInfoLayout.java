/*
 * Mirrors the option column one 10-unit gap to its right and centres a button up to 110 wide in
 * that column, on the search row.
 */
package x.haider.prismpanel.layout;

/** Places the System Info launcher: centred above its panel when that column fits, else right of the options. */
public final class SystemInfoLayout {
    private static final int GAP = 10;
    private static final int INSET = 8;
    private static final int BUTTON_WIDTH = 110;
    private static final int BUTTON_HEIGHT = 20;
    private static final int ROW_BELOW = 28;
    private static final int SIDE_GAP = 4;

    private SystemInfoLayout() {
    }

    public record Box(int x, int y, int width, int height) {
    }

    public static Box button(int screenWidth, int optionLeft, int optionRight, int searchY, int donationX) {
        int panelX = optionRight + GAP;
        int panelWidth = optionRight - optionLeft;
        int width = Math.min(BUTTON_WIDTH, panelWidth);
        int x = panelX + (panelWidth - width) / 2;
        // The centred spot is kept only if the mirrored column ends inside the 8-unit screen inset
        // and the button ends 10 units before donationX.
        if (panelX + panelWidth <= screenWidth - INSET && x + width <= donationX - GAP) {
            return new Box(x, searchY, width, BUTTON_HEIGHT);
        }
        // Otherwise the button takes a row 28 units below the search row, running from 4 units
        // right of the options to the inset.
        int besideX = optionRight + SIDE_GAP;
        return new Box(besideX, searchY + ROW_BELOW, screenWidth - INSET - besideX, BUTTON_HEIGHT);
    }
}
