// Stand-in for Minecraft: measures text with a fixed advance per character and wraps it at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
    /**
     * Every character advances 6 pixels, or 7 when bold; Minecraft's font uses each glyph's own
     * advance, so narrow letters such as i measure less there.
     */
    private static final int ADVANCE = 6;

    public final int lineHeight = 9;

    private record Glyph(Style style, int codePoint) {
    }

    private static int advance(Style style) {
        return style.isBold() ? ADVANCE + 1 : ADVANCE;
    }

    public int width(String text) {
        return width(FormattedCharSequence.forward(text, Style.EMPTY));
    }

    public int width(FormattedText text) {
        return width(sequence(text));
    }

    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += advance(style);
            return true;
        });
        return width[0];
    }

    /** Breaks the text into lines no wider than maxWidth, at the last space where one fits, and at line breaks. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<Glyph> glyphs = new ArrayList<>();
        sequence(text).accept((index, style, codePoint) -> glyphs.add(new Glyph(style, codePoint)));
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        int width = 0;
        int lastSpace = -1;
        for (int index = 0; index < glyphs.size(); index++) {
            Glyph glyph = glyphs.get(index);
            if (glyph.codePoint() == '\n') {
                lines.add(line(glyphs.subList(start, index)));
                start = index + 1;
                width = 0;
                lastSpace = -1;
                continue;
            }
            width += advance(glyph.style());
            if (glyph.codePoint() == ' ') lastSpace = index;
            if (width > maxWidth && index > start) {
                int end = lastSpace > start ? lastSpace : index;
                lines.add(line(glyphs.subList(start, end)));
                start = end == lastSpace ? end + 1 : end;
                lastSpace = -1;
                width = 0;
                for (int rest = start; rest <= index; rest++) width += advance(glyphs.get(rest).style());
            }
        }
        lines.add(line(glyphs.subList(start, glyphs.size())));
        return lines;
    }

    private static FormattedCharSequence sequence(FormattedText text) {
        return text instanceof Component component
                ? component.getVisualOrderText()
                : FormattedCharSequence.forward(text.getString(), Style.EMPTY);
    }

    private static FormattedCharSequence line(List<Glyph> glyphs) {
        List<Glyph> copy = List.copyOf(glyphs);
        return sink -> {
            for (int index = 0; index < copy.size(); index++) {
                if (!sink.accept(index, copy.get(index).style(), copy.get(index).codePoint())) return false;
            }
            return true;
        };
    }
}
