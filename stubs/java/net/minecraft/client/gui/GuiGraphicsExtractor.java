// Stand-in for Minecraft: records what a frame draws (fills, text, sprites, scissors, pose) instead of rasterising it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.cursor.CursorType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public final class GuiGraphicsExtractor {
    public sealed interface Drawn permits Fill, Text, Sprite, Scissor {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color, Matrix3x2f pose) implements Drawn {
    }

    public record Text(String text, int x, int y, int color, Matrix3x2f pose) implements Drawn {
    }

    public record Sprite(Identifier sprite, int x, int y, int width, int height, float alpha, Matrix3x2f pose) implements Drawn {
    }

    /** A scissor pushed (enabled) or popped (disabled). */
    public record Scissor(boolean enabled, int x1, int y1, int x2, int y2) implements Drawn {
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();

    public List<Drawn> drawn() {
        return drawn;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Fill(x1, y1, x2, y2, color, new Matrix3x2f(pose)));
    }

    /**
     * The font argument is ignored; only the string, position, colour and a copy of the pose are
     * recorded, and no glyphs are drawn.
     */
    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(new Text(text, x, y, color, new Matrix3x2f(pose)));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        StringBuilder plain = new StringBuilder();
        // The style of each code point is dropped, so colour and bold carried by the sequence are
        // lost, unlike Minecraft, which draws the styled text.
        text.accept((index, style, codePoint) -> {
            plain.appendCodePoint(codePoint);
            return true;
        });
        text(font, plain.toString(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, 1.0F);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, float alpha) {
        drawn.add(new Sprite(sprite, x, y, width, height, alpha, new Matrix3x2f(pose)));
    }

    /**
     * Nothing is clipped here; the record only marks where Minecraft would push a scissor
     * rectangle.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        drawn.add(new Scissor(true, x1, y1, x2, y2));
    }

    public void disableScissor() {
        drawn.add(new Scissor(false, 0, 0, 0, 0));
    }

    /** Starts a new layer above everything drawn before; the recording keeps drawing order, so nothing more is needed. */
    public void nextStratum() {
    }

    /** Nothing in this stand-in shows a cursor. */
    public void requestCursor(CursorType type) {
    }
}
