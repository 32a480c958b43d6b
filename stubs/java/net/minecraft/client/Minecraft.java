// Stand-in for Minecraft: the client with its window, GUI, font and a tick loop that draws a frame per tick.
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.language.LanguageManager;

public class Minecraft {
    private static final long TICK_NANOS = 50_000_000L;
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    private final Window window = new Window(854, 480, 2);
    private final LanguageManager languageManager = new LanguageManager(options.languageCode);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.gameRenderer = new GameRenderer(new RenderTarget(window.getWidth(), window.getHeight()));
        this.gui = new Gui(this);
        gui.setScreen(new TitleScreen());
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    /** Nothing in this stand-in reads the last input type. */
    public void setLastInputType(InputType type) {
    }

    /** Runs the task on the client thread at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void stop() {
        running = false;
    }

    /** Ticks and draws twenty times a second until stopped. */
    public void run() throws InterruptedException {
        while (runTick()) {
            Thread.sleep(TICK_NANOS / 1_000_000L);
        }
    }

    /** Runs queued tasks, one tick and one frame; returns false once the client has been stopped. */
    public boolean runTick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (!running) return false;
        tick();
        renderFrame();
        return true;
    }

    private void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private void renderFrame() {
        gui.screen().extractRenderState(new GuiGraphicsExtractor(), -1, -1, 0.0F);
    }
}
