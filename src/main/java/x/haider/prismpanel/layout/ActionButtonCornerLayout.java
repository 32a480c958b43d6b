package x.haider.prismpanel.layout;

/** Undo, Apply and Done pinned to the screen's bottom-right corner at Sodium's button size. */
public record ActionButtonCornerLayout(int undoX, int applyX, int doneX, int y, int buttonWidth, int buttonHeight) {
    private static final int INSET = 8;
    private static final int GAP = 3;
    private static final int WIDTH = 65;
    private static final int HEIGHT = 20;
    private static final int CLEARANCE = 5;

    public static ActionButtonCornerLayout calculate(int screenWidth, int screenHeight) {
        int done = screenWidth - INSET - WIDTH;
        int apply = done - GAP - WIDTH;
        return new ActionButtonCornerLayout(apply - GAP - WIDTH, apply, done, screenHeight - INSET - HEIGHT, WIDTH, HEIGHT);
    }

    /** Shortens an area that would reach into the buttons' row above them. */
    public int safeOptionHeight(int x, int y, int width, int height) {
        boolean besideButtons = x < doneX + buttonWidth && x + width > undoX;
        return besideButtons && y + height > this.y - CLEARANCE ? Math.max(1, this.y - CLEARANCE - y) : height;
    }
}
