// Stand-in for Sodium: the colours of a flat button, derived from a colour theme.
package net.caffeinemc.mods.sodium.client.gui;

public final class ButtonTheme {
    public final int theme;
    public final int themeLighter;
    public final int themeDarker;
    public final int bgDefault = 0x90000000;
    public final int bgHighlight = 0xE0000000;
    public final int bgSelected;

    public ButtonTheme(ColorTheme colors) {
        this.theme = colors.theme;
        this.themeLighter = colors.themeLighter;
        this.themeDarker = colors.themeDarker;
        this.bgSelected = colors.themeDarker & 0x00FFFFFF | 0xC0000000;
    }
}
