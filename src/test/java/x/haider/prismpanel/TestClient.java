/*
 * Shared helpers for in-process client tests: they boot one game client, open Sodium's video
 * settings screen at a given size, drive it with synthetic clicks, keys and typed characters, and
 * record what a screen draws. The client and the last opened screen are static state shared by
 * every test in the JVM, so tests call reset afterwards to close the add-on panel, restore option
 * values and return to the title screen. captureErr copies standard error into a buffer while
 * still passing it to the console, so boot and tick logs can be asserted.
 */
package x.haider.prismpanel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.gui.Dimensioned;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

import x.haider.prismpanel.ui.AddonPanelHost;

public final class TestClient {
    public static final int ESCAPE = 256;

    private static Minecraft client;
    private static String bootLog;
    private static VideoSettingsScreen lastOpened;

    private TestClient() {
    }

    /**
     * Synchronized so that concurrent first calls boot only once; the game directory under target
     * is deleted first, so each boot starts without files from an earlier run.
     */
    public static synchronized Minecraft client() {
        if (client == null) {
            Path gameDir = Path.of("target", "test-game");
            deleteTree(gameDir);
            // The boot's standard error output is kept for bootLog while it still reaches the
            // console.
            bootLog = captureErr(() -> client = Launcher.boot(gameDir));
        }
        return client;
    }

    public static String bootLog() {
        // Forces the boot, so bootLog is set before it is returned.
        client();
        return bootLog;
    }

    public static String captureErr(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Writes every byte to both the original stream and the buffer; overriding the array form
        // as well avoids OutputStream's default byte-by-byte loop.
        OutputStream tee = new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                copy.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                copy.write(b, off, len);
            }
        };
        // Autoflush with UTF-8, matching how the buffer is decoded on return.
        System.setErr(new PrintStream(tee, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Flushed before restoring, so nothing written during the action stays behind in the
            // wrapper.
            System.err.flush();
            System.setErr(original);
        }
        return copy.toString(StandardCharsets.UTF_8);
    }

    public static VideoSettingsScreen open(int width, int height) {
        Minecraft game = client();
        Screen screen = VideoSettingsScreen.createScreen(game.gui.screen());
        game.gui.setScreen(screen);
        // Sets the screen's size, so its layout is computed for the requested dimensions.
        screen.resize(width, height);
        // The cast throws ClassCastException if createScreen returned another screen type; the
        // screen is remembered so reset can close its add-on panel.
        lastOpened = (VideoSettingsScreen) screen;
        return lastOpened;
    }

    public static void reset() {
        // Before the first boot there is nothing to reset, and calling client() here would boot
        // needlessly.
        if (client == null) return;
        // Closes the add-on panel through AddonPanelHost before options are reset and the screen
        // is left.
        if (lastOpened != null) ((AddonPanelHost) lastOpened).prismpanel$addonPanel().close();
        ConfigManager.CONFIG.resetAllOptionsFromBindings();
        client.gui.setScreen(new TitleScreen());
        lastOpened = null;
    }

    public static <T> T tickUntil(Supplier<T> probe) {
        // 30 seconds in nanoseconds; each pass runs one tick, asks the probe and sleeps 50 ms, and
        // the first non-null answer ends the wait.
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (System.nanoTime() < deadline) {
            client().runTick();
            T value = probe.get();
            if (value != null) return value;
            pause(50);
        }
        throw new AssertionError("nothing arrived within 30 s of client ticks");
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching InterruptedException clears, before
            // failing.
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }

    public static <T> List<T> all(ContainerEventHandler parent, Class<T> type) {
        return parent.children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    public static <T> T only(ContainerEventHandler parent, Class<T> type) {
        List<T> found = all(parent, type);
        // Fails with the count found, so a missing widget and a duplicated one give different
        // messages.
        if (found.size() != 1) throw new AssertionError("expected one " + type.getSimpleName() + ", found " + found.size());
        return found.getFirst();
    }

    public static void click(GuiEventListener screen, double x, double y) {
        // Button 0 with no modifiers; the press and the release go to the same point.
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }

    public static void click(GuiEventListener screen, Object widget) {
        // Clicks the widget's centre, checking Dimensioned first; a 20 by 10 widget at (4, 6) is
        // clicked at (14.0, 11.0).
        if (widget instanceof Dimensioned d) click(screen, d.getX() + d.getWidth() / 2.0, d.getY() + d.getHeight() / 2.0);
        else if (widget instanceof AbstractWidget w) click(screen, w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
        else throw new IllegalArgumentException(String.valueOf(widget));
    }

    public static void key(GuiEventListener screen, int key) {
        screen.keyPressed(new KeyEvent(key, 0, 0));
    }

    public static void type(GuiEventListener screen, String text) {
        // Sends code points rather than chars, so a character outside the Basic Multilingual Plane
        // arrives as a single event.
        text.codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c)));
    }

    public static List<GuiGraphicsExtractor.Drawn> render(Screen screen, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Partial tick 0; the extractor records the draw calls, and drawn returns that record for
        // inspection.
        screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics.drawn();
    }

    public static List<GuiGraphicsExtractor.Text> texts(List<GuiGraphicsExtractor.Drawn> drawn) {
        return drawn.stream().filter(GuiGraphicsExtractor.Text.class::isInstance)
                .map(GuiGraphicsExtractor.Text.class::cast).toList();
    }

    private static void deleteTree(Path root) {
        if (!Files.exists(root)) return;
        try (Stream<Path> paths = Files.walk(root)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
