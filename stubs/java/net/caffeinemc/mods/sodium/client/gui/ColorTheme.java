// Stand-in for Sodium: the accent colours (base, lighter, darker) of a mod's options in the video settings screen.
package net.caffeinemc.mods.sodium.client.gui;

public final class ColorTheme {
    public static final ColorTheme DEFAULT = new ColorTheme(0xFF6FD89A);

    public final int theme;
    public final int themeLighter;
    public final int themeDarker;

    /** Derives the lighter and darker shades from an ARGB base colour (opaque if no alpha is given). */
    public ColorTheme(int base) {
        int argb = (base >>> 24) == 0 ? base | 0xFF000000 : base;
        this.theme = argb;
        this.themeLighter = blend(argb, 0xFFFFFFFF, 0.35F);
        this.themeDarker = blend(argb, 0xFF000000, 0.35F);
    }

    private static int blend(int from, int to, float amount) {
        int alpha = from >>> 24;
        int red = mix((from >> 16) & 0xFF, (to >> 16) & 0xFF, amount);
        int green = mix((from >> 8) & 0xFF, (to >> 8) & 0xFF, amount);
        int blue = mix(from & 0xFF, to & 0xFF, amount);
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    private static int mix(int from, int to, float amount) {
        return Math.round(from + (to - from) * amount);
    }
}
