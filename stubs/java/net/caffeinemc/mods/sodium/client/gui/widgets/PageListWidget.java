// Stand-in for Sodium: the sidebar listing each mod's header and its pages; choosing a page scrolls the options to it.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.caffeinemc.mods.sodium.client.gui.ColorTheme;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.options.control.AbstractScrollable;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PageListWidget extends AbstractScrollable {
    private static final int TOP_PADDING = 2;
    private static final int HEADER_HEIGHT = 32;
    private static final int HEADER_GAP = 13;
    private static final int ENTRY_HEIGHT = 34;

    private final VideoSettingsScreen parent;

    public PageListWidget(Dim2i dim, VideoSettingsScreen parent) {
        super(dim);
        this.parent = parent;
        rebuild();
    }

    public void rebuild() {
        clearChildren();
        int y = getY() + TOP_PADDING;
        for (ModOptions mod : ConfigManager.CONFIG.getModOptions()) {
            addRenderableChild(new HeaderEntryWidget(new Dim2i(getX(), y, getWidth(), HEADER_HEIGHT), mod, mod.theme()));
            y += HEADER_HEIGHT + HEADER_GAP;
            for (Page page : mod.pages()) {
                addRenderableChild(new PageEntryWidget(new Dim2i(getX(), y, getWidth(), ENTRY_HEIGHT), page, mod.theme()));
                y += ENTRY_HEIGHT;
            }
        }
        scrollbar.setScrollbarContext(getHeight(), y - getY());
    }

    public void switchSelected(Page page) {
        for (GuiEventListener child : children()) {
            if (child instanceof PageEntryWidget entry) entry.setSelected(entry.page == page);
        }
    }

    private static void renderBackgroundGradient(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2) {
        int height = y2 - y1;
        for (int row = 0; row < height; row += 4) {
            int alpha = 0x80 - 0x60 * row / Math.max(1, height);
            graphics.fill(x1, y1 + row, x2, Math.min(y2, y1 + row + 4), alpha << 24);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        renderBackgroundGradient(graphics, getX(), getY(), getLimitX(), getLimitY());
        graphics.enableScissor(getX(), getY(), getLimitX(), getLimitY());
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.disableScissor();
        scrollbar.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private abstract class EntryWidget extends CenteredFlatWidget {
        EntryWidget(Dim2i dim, Component label, Component subtitle, boolean selectable, ColorTheme theme) {
            super(dim, label, subtitle, selectable, theme);
        }

        /** Entries move with the sidebar's scroll position. */
        @Override
        public int getY() {
            return super.getY() - PageListWidget.this.scrollbar.getScrollAmount();
        }
    }

    private class HeaderEntryWidget extends EntryWidget {
        private final ModOptions mod;
        private final Identifier icon;

        HeaderEntryWidget(Dim2i dim, ModOptions mod, ColorTheme theme) {
            super(dim, Component.literal(mod.name()), Component.literal(mod.version()), false, theme);
            this.mod = mod;
            this.icon = mod.icon();
        }

        @Override
        protected int extractPrefix(GuiGraphicsExtractor graphics) {
            return icon == null ? 0
                    : VideoSettingsScreen.renderIconWithSpacing(graphics, icon, mod.theme().themeLighter, mod.iconMonochrome(),
                            getX(), getY(), getHeight(), 4);
        }
    }

    private class PageEntryWidget extends EntryWidget {
        private final Page page;

        PageEntryWidget(Dim2i dim, Page page, ColorTheme theme) {
            super(dim, page.name(), null, true, theme);
            this.page = page;
        }

        @Override
        protected void doAction() {
            super.doAction();
            parent.jumpToPage(page);
        }
    }
}
