/*
 * Reserves a 36-unit footer under the navigation, holding a 30-tall language button with a
 * 22-square info button to its right, vertically centred on it.
 */
package x.haider.prismpanel.layout;

/** The Language and Info buttons in a 36-unit footer below the sidebar's navigation. */
public record SidebarFooterLayout(SystemInfoLayout.Box languageButton, SystemInfoLayout.Box infoButton) {
    private static final int HEIGHT = 36;
    private static final int INSET = 6;
    private static final int TOP = 3;
    private static final int GAP = 3;
    private static final int INFO_SIZE = 22;
    private static final int LANGUAGE_HEIGHT = 30;

    public static int navigationHeight(int sidebarHeight) {
        return sidebarHeight - HEIGHT;
    }

    public static SidebarFooterLayout belowNavigation(int x, int navigationBottom, int width) {
        int y = navigationBottom + TOP;
        // For example, a width of 165 leaves 165 - 12 - 3 - 22 = 128 for the language button, so
        // the info box sits at x + 137, 4 units below y.
        int languageWidth = width - INSET * 2 - GAP - INFO_SIZE;
        var language = new SystemInfoLayout.Box(x + INSET, y, languageWidth, LANGUAGE_HEIGHT);
        var info = new SystemInfoLayout.Box(
                x + INSET + languageWidth + GAP, y + (LANGUAGE_HEIGHT - INFO_SIZE) / 2, INFO_SIZE, INFO_SIZE);
        return new SidebarFooterLayout(language, info);
    }
}
