// Stand-in for Minecraft: a one-line text field; typing edits its value and tells the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Consumer<String> responder;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text;
        if (responder != null) responder.accept(text);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextColorUneditable(int color) {
        textColorUneditable = color;
    }

    /** The recorded text carries no shadow. */
    public void setTextShadow(boolean shadow) {
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused() || !active || Character.isISOControl(event.codepoint())) return false;
        // Appends at the end with no cursor, selection or length limit, unlike Minecraft's field,
        // which inserts at the cursor and stops at its maximum length.
        setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace is handled, so arrow keys, Delete and editing shortcuts return false
        // here, unlike Minecraft.
        if (!isFocused() || !active || event.key() != 259) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
        return true;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int y = getY() + (getHeight() - font.lineHeight) / 2;
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(font, hint, getX(), y, textColorUneditable);
            return;
        }
        String shown = value + (isFocused() ? "_" : "");
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
        graphics.text(font, shown, getX(), y, active ? textColor : textColorUneditable);
        graphics.disableScissor();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, Component.literal(value));
    }
}
