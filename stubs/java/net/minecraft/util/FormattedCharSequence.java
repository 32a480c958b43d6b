// Stand-in for Minecraft: a styled run of text fed to a sink.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/**
 * Lone surrogates reach the sink unchanged here; Minecraft substitutes the replacement character.
 */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int index = 0; index < text.length(); ) {
                int codePoint = text.codePointAt(index);
                if (!sink.accept(index, style, codePoint)) return false;
                index += Character.charCount(codePoint);
            }
            return true;
        };
    }
}
