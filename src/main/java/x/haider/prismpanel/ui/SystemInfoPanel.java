/*
 * Shows a sidebar panel in the game UI where the player picks GPU or CPU and then sees the
 * hardware model, its specification and live metric tiles. Picking a section starts a background
 * hardware snapshot request. Each `tick` then polls that request, creates a `LiveHardwareMonitor`
 * once the data arrives, and tracks the monitor's newest sample. Whenever the shown data changes,
 * `reflow` rebuilds the wrapped text and tile sizes, and `extractRenderState` and `drawDetails`
 * draw them with an open/expand animation and vertical scrolling. `resize` must run before any
 * drawing or `getRectangle`, since those read `box` without a null check, and `removed` stops the
 * monitor.
 */
package x.haider.prismpanel.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;

import x.haider.prismpanel.animation.PanelReveal;
import x.haider.prismpanel.layout.SystemInfoLayout;
import x.haider.prismpanel.system.GpuMetrics;
import x.haider.prismpanel.system.HardwareSnapshot;
import x.haider.prismpanel.system.LiveHardwareMonitor;

public final class SystemInfoPanel extends AbstractContainerEventHandler
        implements Renderable, NarratableEntry {
    /**
     * Height of the top strip holding the title and the section buttons. Before a section is
     * picked the panel only opens to this height, and the scrolling view starts 4 px below it.
     */
    private static final int CHOOSER_HEIGHT = 82;

    /**
     * One metric tile. Label and value are already wrapped to the tile's text width; `fraction`
     * drives the progress bar, and NaN means the tile has no bar.
     */
    private record Metric(List<FormattedCharSequence> label,
                          List<FormattedCharSequence> value, double fraction) {
    }

    public enum Section { GPU, CPU }

    private final Runnable close;
    private final Consumer<Section> selectionChanged;
    private final Font font = Minecraft.getInstance().font;
    private final List<AbstractWidget> children = new ArrayList<>();
    /**
     * Time base for the opening animation and for the animated hardware art.
     */
    private final long openedAt = System.nanoTime();
    /**
     * Reset on each section change so the panel's expand animation replays.
     */
    private long selectedAt;
    private Section section;
    /**
     * Requested once, on the first selection, and never requested again afterwards.
     */
    private CompletableFuture<HardwareSnapshot> inventory;
    /**
     * Stays null until the snapshot future has finished; while it is null the model line shows the
     * loading text.
     */
    private HardwareSnapshot data;
    /**
     * Created once data exists; `isSampling` reports whether it is non-null.
     */
    private LiveHardwareMonitor monitor;
    private LiveHardwareMonitor.Sample sample;
    /**
     * True when the newest sample is more than 8 seconds old; stale samples are shown as
     * unavailable.
     */
    private boolean stale;
    private SystemInfoLayout.Box box;
    private List<FormattedCharSequence> modelLines = List.of();
    private List<FormattedCharSequence> specificationLines = List.of();
    private List<FormattedCharSequence> footerLines = List.of();
    private List<Metric> metrics = List.of();
    /**
     * Set by `reflow`: `gridStart` is the offset from the content top to the first tile row, and
     * `scroll` is in pixels, kept within 0..`maxScroll()`.
     */
    private int tileHeight;
    private int contentHeight;
    private int gridStart;
    private int scroll;

    public SystemInfoPanel(Runnable close) {
        // The default listener ignores selection changes.
        this(close, section -> {});
    }

    public SystemInfoPanel(Runnable close, Consumer<Section> selectionChanged) {
        this.close = close;
        this.selectionChanged = selectionChanged;
    }

    private static Component text(String key) {
        return Component.translatable("prismpanel.system." + key);
    }

    public Section selectedSection() { return section; }
    public boolean isSampling() { return monitor != null; }

    /**
     * A null value is ignored. Otherwise this acts like pressing a section button: the listener is
     * notified and the snapshot request starts.
     */
    public void restoreSection(Section value) {
        if (value != null) select(value);
    }

    public SystemInfoLayout.Box bounds() { return box; }
    @Override public List<AbstractWidget> children() { return children; }

    @Override
    public ScreenRectangle getRectangle() {
        return new ScreenRectangle(box.x(), box.y(), box.width(), box.height());
    }

    @Override
    public NarrationPriority narrationPriority() {
        return isFocused() ? NarrationPriority.FOCUSED : NarrationPriority.NONE;
    }

    @Override
    public void updateNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, text("title"));
        for (AbstractWidget child : children) {
            if (child.isFocused()) child.updateNarration(output);
        }
    }

    /**
     * Returns false before the first `resize`, because `box` is still null.
     */
    public boolean isMouseOver(double x, double y) {
        return box != null && x >= box.x() && x < box.x() + box.width()
                && y >= box.y() && y < box.y() + box.height();
    }

    /**
     * Rebuilds every child widget, so focus is cleared first; otherwise it would point at a
     * discarded widget.
     */
    public void resize(SystemInfoLayout.Box bounds) {
        setFocused(null);
        children.clear();
        this.box = bounds;
        // Splits the width into two buttons with 14 px outer margins and a 10 px gap
        // (14+10+14=38). For width 200, half = 81: GPU at x+14, CPU at x+105.
        int half = (box.width() - 38) / 2;
        children.add(new SectionButton(box.x() + 14, box.y() + 36, half, Section.GPU));
        children.add(new SectionButton(box.x() + 24 + half, box.y() + 36, half, Section.CPU));
        children.add(new CloseButton(box.x() + box.width() - 32, box.y() + 5, 24, 24));
        footerLines = font.split(text("live_note").copy().append(" ")
                .append(text("sensor_note")), box.width() - 28);
        reflow();
    }

    private void select(Section value) {
        // Returning early avoids notifying the listener again and replaying the animation when the
        // active section is picked again.
        if (section == value) return;
        section = value;
        selectionChanged.accept(value);
        selectedAt = System.nanoTime();
        scroll = 0;
        if (inventory == null) inventory = HardwareSnapshot.request();
        // Tells an existing monitor which device to sample. A monitor created later gets the same
        // choice from `refresh`.
        if (monitor != null) monitor.selectGpu(value == Section.GPU);
        refresh();
        reflow();
    }

    public void tick() { refresh(); }

    /**
     * Polls for new data. `changed` limits the costly `reflow` to frames where the snapshot
     * arrived, the sample object changed, or staleness flipped.
     */
    private void refresh() {
        if (section == null) return;
        boolean changed = false;
        if (data == null && inventory != null && inventory.isDone()) {
            data = inventory.getNow(null);
            changed = true;
        }
        // Created whenever data exists and no monitor is held. After `removed` clears it, a later
        // tick with a section chosen creates a new one.
        if (data != null && monitor == null) {
            monitor = new LiveHardwareMonitor(data.gpu(), section == Section.GPU);
        }
        LiveHardwareMonitor.Sample next = monitor == null ? null : monitor.latest();
        // 8_000_000_000 ns is 8 seconds.
        boolean expired = next != null && System.nanoTime() - next.time() > 8_000_000_000L;
        // Samples are compared by reference, so each new sample object from the monitor counts as
        // a change.
        if (next != sample || stale != expired) {
            sample = next; stale = expired; changed = true;
        }
        if (changed) reflow();
    }

    /**
     * Without a layout box or a chosen section nothing can be drawn, so the content height drops
     * to 0 and `maxScroll` becomes 0.
     */
    private void reflow() {
        if (box == null || section == null) {
            contentHeight = 0;
            return;
        }
        int textWidth = box.width() - 48;
        String model = data == null ? text("loading").getString()
                : value(section == Section.GPU ? data.gpu().split("/", 2)[0] : data.cpu());
        modelLines = font.split(Component.literal(model).withColor(0xE4F6EC), textWidth);
        Component spec = data == null ? Component.empty()
                : section == Section.GPU
                ? Component.literal("OpenGL " + " " + value(data.graphicsApi()))
                : Component.literal((data.cores() > 0 ? data.cores() : "—") + " ")
                        .append(text("cores")).append("  ·  " + data.threads() + " ")
                        .append(text("threads"));
        specificationLines = font.split(spec.copy().withColor(0x8BA899), textWidth);
        // The model and spec lines start 96 px below the content top at 12 px each. The grid
        // follows them after a 6 px gap: with one line of each, gridStart = 102 + 24 = 126.
        gridStart = 102 + (modelLines.size() + specificationLines.size()) * 12;

        List<Metric> rows = new ArrayList<>();
        // A stale sample is treated as absent, so every live value falls back to the unavailable
        // text.
        LiveHardwareMonitor.Sample live = stale ? null : sample;
        GpuMetrics gpu = live == null ? GpuMetrics.UNKNOWN : live.gpu();
        // Tile width minus 12 px of padding on each side, matching the text inset in
        // `drawDetails`.
        int valueWidth = (box.width() - 38) / 2 - 24;
        if (section == Section.GPU) {
            metric(rows, "load", decimal(gpu.load(), " %"), gpu.load() / 100.0, valueWidth);
            metric(rows, "temperature", decimal(gpu.temperature(), " °C"), Double.NaN, valueWidth);
            metric(rows, "vram_used", memory(gpu.used(), gpu.total()),
                    ratio(gpu.used(), gpu.total()), valueWidth);
            metric(rows, "power", decimal(gpu.watts(), " W"), Double.NaN, valueWidth);
            metric(rows, "fan_target", decimal(gpu.fanTarget(), " %"), Double.NaN, valueWidth);
        } else {
            metric(rows, "load", decimal(live == null ? Double.NaN : live.cpuLoad(), " %"),
                    live == null ? Double.NaN : live.cpuLoad() / 100.0, valueWidth);
            metric(rows, "temperature", decimal(live == null ? Double.NaN : live.cpuTemperature(), " °C"),
                    Double.NaN, valueWidth);
            metric(rows, "current_clock", decimal(live == null ? Double.NaN : live.cpuGhz(), " GHz"),
                    Double.NaN, valueWidth);
            metric(rows, "system_fans", live == null || live.systemFans().isBlank()
                    ? unknown() : live.systemFans() + " RPM", Double.NaN, valueWidth);
            metric(rows, "heap_used", live == null ? unknown()
                    : memory(live.heapUsed(), live.heapLimit()), live == null ? Double.NaN
                    : ratio(live.heapUsed(), live.heapLimit()), valueWidth);
        }
        // RAM usage is added for both sections, making six tiles, or three rows of two. This is
        // why `contentHeight` adds 3 × (tileHeight + 8).
        metric(rows, "ram_used", live == null ? unknown() : memory(live.ramUsed(), live.ramTotal()),
                live == null ? Double.NaN : ratio(live.ramUsed(), live.ramTotal()), valueWidth);
        metrics = List.copyOf(rows);
        // All tiles share the tallest one's height: 20 px of padding, plus 11 px per label line
        // and 12 px per value line. One line of each gives 43, which the next line raises to the
        // 54 minimum.
        tileHeight = metrics.stream().mapToInt(row -> 20 + row.label().size() * 11
                + row.value().size() * 12).max().orElse(54);
        tileHeight = Math.max(54, tileHeight);
        contentHeight = gridStart + 3 * (tileHeight + 8);
        // Re-clamped because the content may have shrunk below the current scroll offset.
        scroll = Math.clamp(scroll, 0, maxScroll());
    }

    private void metric(List<Metric> rows, String label, String value, double fraction, int width) {
        // Wrap width is at least 40 px, so a narrow box still wraps the text.
        rows.add(new Metric(font.split(text(label), Math.max(40, width)),
                font.split(Component.literal(value), Math.max(40, width)), fraction));
    }

    private static double ratio(long used, long total) {
        // NaN, meaning no bar, when usage is negative or the total is not positive.
        return used >= 0 && total > 0 ? (double) used / total : Double.NaN;
    }

    private static String unknown() { return text("unavailable").getString(); }
    private static String value(String s) { return s == null || s.isBlank() ? unknown() : s.strip(); }
    /**
     * Negative or non-finite readings are shown as unavailable. `Locale.ROOT` keeps a dot as the
     * decimal separator: 57.26 with " %" gives "57.3 %".
     */
    private static String decimal(double v, String suffix) {
        return !Double.isFinite(v) || v < 0 ? unknown()
                : String.format(Locale.ROOT, "%.1f", v) + suffix;
    }
    /**
     * Converts bytes to GiB: 4294967296 used of 17179869184 gives "4.0 / 16.0 GiB".
     */
    private static String memory(long used, long total) {
        return used < 0 || total <= 0 ? unknown() : String.format(Locale.ROOT,
                "%.1f / %.1f GiB", used / 1_073_741_824D, total / 1_073_741_824D);
    }

    private int viewTop() { return box.y() + CHOOSER_HEIGHT + 4; }
    /**
     * Leaves 10 px per footer line plus 12 px at the bottom. It is kept at least 1 px below the
     * view top so the scroll track never has zero or negative height.
     */
    private int viewBottom() {
        return Math.max(viewTop() + 1, box.y() + box.height() - footerLines.size() * 10 - 12);
    }
    private int maxScroll() {
        return Math.max(0, contentHeight - Math.max(1, viewBottom() - viewTop()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
            float partialTick) {
        long now = System.nanoTime();
        // `opening` scales the whole panel height, while `expansion` grows it from the chooser
        // strip to the full box. For a 300 px box with expansion 0.5 and opening 1, 82 + 218 × 0.5
        // = 191 px.
        float opening = PanelReveal.progress(now, openedAt);
        float expansion = section == null ? 0.0F : PanelReveal.progress(now, selectedAt);
        int panelHeight = Math.round((CHOOSER_HEIGHT + (box.height() - CHOOSER_HEIGHT)
                * expansion) * opening);
        SidebarFrame.draw(graphics, box.x(), box.y(), box.width(), Math.max(1, panelHeight));
        // Clips everything to the animated height, so the contents appear together with the
        // growing frame.
        graphics.enableScissor(box.x(), box.y(), box.x() + box.width(), box.y() + panelHeight);
        try {
            graphics.text(font, text("title"), box.x() + 16, box.y() + 13, 0xFFE2F0E8);
            if (section != null) {
                Component status = text(stale ? "stale" : sample == null ? "reading" : "live");
                graphics.text(font, status, box.x() + box.width() - 16 - font.width(status),
                        box.y() + CHOOSER_HEIGHT - 10, 0xFF91B6A2);
                graphics.fill(box.x() + 16, box.y() + CHOOSER_HEIGHT - 4, box.x() + box.width() - 16,
                        box.y() + CHOOSER_HEIGHT - 3, 0x243EA786);
                // A nested clip for the scrolled details; the `finally` turns it off again even if
                // drawing throws.
                graphics.enableScissor(box.x() + 9, viewTop(), box.x() + box.width() - 9,
                        viewBottom());
                try { drawDetails(graphics, now); } finally { graphics.disableScissor(); }
                if (maxScroll() > 0) {
                    int track = viewBottom() - viewTop();
                    // The thumb is proportional to the visible share, with a 12 px minimum: a 200
                    // px track with 400 px of content gives 100 px. Its position maps
                    // scroll/maxScroll onto the remaining track.
                    int thumb = Math.max(12, track * track / Math.max(1, contentHeight));
                    int y = viewTop() + (track - thumb) * scroll / maxScroll();
                    graphics.fill(box.x() + box.width() - 8, y, box.x() + box.width() - 6,
                            y + thumb, 0x8397BAA7);
                }
                int footerY = viewBottom() + 6;
                for (FormattedCharSequence line : footerLines) {
                    graphics.text(font, line, box.x() + 14, footerY, 0xFF91A99B);
                    footerY += 10;
                }
            }
            // Buttons are drawn last, inside the outer clip, so they stay hidden while the panel
            // is still opening.
            for (AbstractWidget child : children) {
                child.extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        } finally {
            graphics.disableScissor();
        }
    }

    private void drawDetails(GuiGraphicsExtractor g, long now) {
        int center = box.x() + box.width() / 2;
        int y = viewTop() - scroll;
        // Wrapping the clock every 1000 seconds keeps the float small enough to hold its
        // fractional precision for the art animation.
        float seconds = (float) ((now - openedAt) / 1_000_000_000D % 1_000D);
        // The art fills roughly the first 94 px of content and is skipped once scrolled fully
        // above the view.
        if (y + 94 >= viewTop()) {
            Matrix3x2fStack pose = g.pose();
            pose.pushMatrix();
            try {
                if (section == Section.GPU) {
                    pose.translate(center - 78, y + 4);
                    pose.scale(1.5F, 1.5F);
                    HardwareArt.gpu(g, 0, 0, seconds);
                } else {
                    pose.translate(center - 44, y + 2);
                    pose.scale(1.2222222F, 1.2222222F);
                    HardwareArt.cpu(g, 0, 0, seconds);
                }
            } finally {
                pose.popMatrix();
            }
        }
        int lineY = y + 96;
        for (FormattedCharSequence line : modelLines) {
            g.text(font, line, center - font.width(line) / 2, lineY, 0xFFE4F4EB);
            lineY += 12;
        }
        for (FormattedCharSequence line : specificationLines) {
            g.text(font, line, center - font.width(line) / 2, lineY, 0xFF90AA9B);
            lineY += 12;
        }
        int tileWidth = (box.width() - 38) / 2;
        for (int index = 0; index < metrics.size(); index++) {
            // Even indexes go in the left column and odd ones in the right, with a 10 px gap
            // between columns and 8 px between rows.
            int tileX = box.x() + 14 + (index % 2) * (tileWidth + 10);
            int top = y + gridStart + (index / 2) * (tileHeight + 8);
            // Skips tiles that lie wholly outside the visible band.
            if (top + tileHeight < viewTop() || top >= viewBottom()) continue;
            Metric metric = metrics.get(index);
            SidebarFrame.drawAction(g, tileX, top, tileWidth, tileHeight, 0.0F);
            int labelY = top + 9;
            for (FormattedCharSequence label : metric.label()) {
                g.text(font, label, tileX + 12, labelY, 0xFF8FAB9D);
                labelY += 11;
            }
            int valueY = labelY + 3;
            for (FormattedCharSequence value : metric.value()) {
                g.text(font, value, tileX + 12, valueY, 0xFFE0F1E7);
                valueY += 12;
            }
            if (Double.isFinite(metric.fraction())) {
                g.fill(tileX + 12, top + tileHeight - 8, tileX + tileWidth - 12,
                        top + tileHeight - 6, 0x263E6653);
                // With tileWidth 81 the bar spans 57 px, so a fraction of 0.5 fills 28 px. Values
                // above 1 are clamped, so the bar never overruns the tile.
                int length = (int) ((tileWidth - 24) * Math.clamp(metric.fraction(), 0, 1));
                if (length > 0) {
                    g.fill(tileX + 12, top + tileHeight - 8, tileX + 12 + length,
                            top + tileHeight - 6, 0xA179CDA6);
                }
            }
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (section != null && mouseX >= box.x() && mouseX < box.x() + box.width()
                && mouseY >= viewTop() && mouseY < viewBottom()) {
            // Each wheel unit moves 28 px. A positive vertical value scrolls toward the top.
            scroll = Math.clamp(scroll - (int) (vertical * 28), 0, maxScroll());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // Key codes: 256 Escape, 268 Home, 266 Page Up, 269 End, 267 Page Down
        if (key == 256) {
            onClose();
            return true;
        }
        // Scroll keys only apply once a section is shown. Page Up and Page Down move 100 px,
        // clamped to the valid range.
        if (section != null && (key == 266 || key == 267
                || key == 268 || key == 269)) {
            scroll = switch (key) {
                case 268 -> 0;
                case 269 -> maxScroll();
                default -> Math.clamp(scroll + (key == 267 ? 100 : -100),
                        0, maxScroll());
            };
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Must be called when the panel leaves the screen, so the monitor is closed. A later tick with
     * a section chosen may create a new monitor.
     */
    public void removed() {
        if (monitor != null) {
            monitor.close();
            monitor = null;
        }
    }

    public void onClose() { close.run(); }
    /**
     * A 32 px high chooser button. It is drawn highlighted while its section is the active one.
     */
    public final class SectionButton extends AbstractButton {
        private final Section target;

        private SectionButton(int x, int y, int width, Section section) {
            super(x, y, width, 32, SystemInfoPanel.text(section == Section.GPU
                    ? "gpu_choice" : "cpu_choice"));
            target = section;
        }

        public Section section() { return target; }

        @Override public void onPress(InputWithModifiers input) { SystemInfoPanel.this.select(target); }

        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            // Glow strength is 0.34 for the active section, 0.18 on hover or focus, and none
            // otherwise.
            SidebarFrame.drawAction(g, getX(), getY(), getWidth(), getHeight(),
                    SystemInfoPanel.this.section == target ? 0.34F
                            : isHoveredOrFocused() ? 0.18F : 0.0F);
            g.centeredText(SystemInfoPanel.this.font, getMessage(), getX() + getWidth() / 2,
                    getY() + 12, SystemInfoPanel.this.section == target ? 0xFFC6F7DD : 0xFFA7BCAE);
        }

        @Override protected void updateWidgetNarration(NarrationElementOutput out) {
            defaultButtonNarrationText(out);
        }
    }

    /**
     * Runs the same close callback as the Escape key.
     */
    private final class CloseButton extends AbstractButton {
        private CloseButton(int x, int y, int width, int height) {
            super(x, y, width, height, Component.translatable("gui.back"));
        }

        @Override public void onPress(InputWithModifiers input) { SystemInfoPanel.this.onClose(); }

        @Override
        protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            SidebarFrame.drawAction(g, getX(), getY(), 24, 24,
                    isHoveredOrFocused() ? 0.5F : 0.0F);
            g.centeredText(SystemInfoPanel.this.font, "×", getX() + 12, getY() + 7, 0xFFCBDCCF);
        }

        @Override protected void updateWidgetNarration(NarrationElementOutput out) {
            defaultButtonNarrationText(out);
        }
    }
}
