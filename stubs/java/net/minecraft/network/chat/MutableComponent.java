// Stand-in for Minecraft: a component that can be styled and extended.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public final class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    private String ownText() {
        if (literal != null) return literal;
        String pattern = Language.translate(key);
        if (args.length == 0) return pattern;
        Object[] values = new Object[args.length];
        for (int index = 0; index < args.length; index++) {
            // Component arguments are flattened to plain text, losing their style, and any
            // String.format specifier is accepted; Minecraft inserts argument components with
            // their style and accepts only %s and %n$s.
            values[index] = args[index] instanceof Component component ? component.getString() : args[index];
        }
        try {
            return String.format(Locale.ROOT, pattern, values);
        } catch (IllegalFormatException error) {
            return pattern;
        }
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withColor(int rgb) {
        style = style.withColor(TextColor.fromRgb(rgb));
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(ownText());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** Emits this text, then each sibling, a sibling inheriting the colour and weight it does not set. */
    @Override
    public FormattedCharSequence getVisualOrderText() {
        FormattedCharSequence own = FormattedCharSequence.forward(ownText(), style);
        return sink -> {
            if (!own.accept(sink)) return false;
            for (Component sibling : siblings) {
                boolean more = sibling.getVisualOrderText().accept((index, child, codePoint) -> sink.accept(index,
                        new Style(child.getColor() != null ? child.getColor() : style.getColor(), child.isBold() || style.isBold()),
                        codePoint));
                if (!more) return false;
            }
            return true;
        };
    }

    @Override
    public String toString() {
        return getString();
    }
}
