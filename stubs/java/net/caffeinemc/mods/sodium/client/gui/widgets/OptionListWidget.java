// Stand-in for Sodium: the option column; every mod's pages with their options, or only the search results.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.options.control.AbstractOptionList;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class OptionListWidget extends AbstractOptionList {
    private static final int INSET = 3;

    private final Consumer<Page> onPageShown;
    private final List<ControlElement<?>> controls = new ArrayList<>();
    private final Map<Page, Integer> pageOffsets = new IdentityHashMap<>();
    private List<Option.OptionNameSource> filteredOptions;
    private int entryHeight;

    /** The list keeps a small gap from whatever is left of it; {@code onPageShown} learns which page scrolled to the top. */
    public OptionListWidget(Screen parent, Dim2i dim, Consumer<Page> onPageShown) {
        super(new Dim2i(dim.x() + INSET, dim.y(), dim.width() - INSET, dim.height()));
        this.onPageShown = onPageShown;
        rebuild(parent);
    }

    public void setFilteredOptions(List<Option.OptionNameSource> options) {
        filteredOptions = options;
    }

    public void clearFilter() {
        filteredOptions = null;
    }

    public List<ControlElement<?>> getControls() {
        return controls;
    }

    public void rebuild(Screen parent) {
        this.entryHeight = font.lineHeight * 2;
        clearChildren();
        controls.clear();
        pageOffsets.clear();
        int height = filteredOptions == null ? renderAllPages() : renderFilteredOptions();
        scrollbar.setScrollbarContext(getHeight(), height);
    }

    private int renderAllPages() {
        int y = 0;
        for (ModOptions mod : ConfigManager.CONFIG.getModOptions()) {
            ModHeaderWidget header = new ModHeaderWidget(new Dim2i(getX(), getY() + y, getWidth(), this.entryHeight), mod);
            this.addRenderableChild(header);
            y += this.entryHeight;
            for (Page page : mod.pages()) {
                y = addPage(page, y);
                for (OptionGroup group : page.groups()) {
                    for (Option option : group.options()) y = addControl(option, y);
                }
            }
        }
        return y;
    }

    private int renderFilteredOptions() {
        int y = 0;
        ModOptions mod = null;
        Page page = null;
        for (Option.OptionNameSource source : this.filteredOptions) {
            if (source.getModOptions() != mod) {
                mod = source.getModOptions();
                page = null;
                ModHeaderWidget header = new ModHeaderWidget(new Dim2i(getX(), getY() + y, getWidth(), this.entryHeight), mod);
                this.addRenderableChild(header);
                y += this.entryHeight;
            }
            if (source.getPage() != page) {
                page = source.getPage();
                y = addPage(page, y);
            }
            y = addControl(source.getOption(), y);
        }
        return y;
    }

    private int addPage(Page page, int y) {
        pageOffsets.put(page, y);
        addRenderableChild(new HeaderWidget(new Dim2i(getX(), getY() + y, getWidth(), entryHeight), page.name()));
        return y + entryHeight;
    }

    private int addControl(Option option, int y) {
        controls.add(addRenderableChild(new ControlElement<>(this, new Dim2i(getX(), getY() + y, getWidth() - 6, entryHeight), option)));
        return y + entryHeight;
    }

    public void jumpToPage(Page page) {
        Integer offset = pageOffsets.get(page);
        if (offset == null) return;
        scrollbar.scrollTo(offset);
        onPageShown.accept(page);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (!super.mouseScrolled(mouseX, mouseY, horizontal, vertical)) return false;
        pageOffsets.entrySet().stream()
                .filter(entry -> entry.getValue() <= getScrollAmount())
                .max(Map.Entry.comparingByValue())
                .ifPresent(entry -> onPageShown.accept(entry.getKey()));
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.enableScissor(getX(), getY(), getLimitX(), getLimitY());
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.disableScissor();
        scrollbar.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** A label row that scrolls with the list. */
    private abstract class Row extends AbstractWidget {
        Row(Dim2i dim) {
            super(dim);
        }

        @Override
        public int getY() {
            return super.getY() - getScrollAmount();
        }
    }

    private class ModHeaderWidget extends Row {
        private final ModOptions mod;
        private final Identifier icon;

        ModHeaderWidget(Dim2i dim, ModOptions mod) {
            super(dim);
            this.mod = mod;
            this.icon = mod.icon();
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), mod.theme().themeDarker & 0x00FFFFFF | 0x60000000);
            int textX = getX() + 6 + (icon == null ? 0 : VideoSettingsScreen.renderIconWithSpacing(graphics, icon,
                    mod.theme().themeLighter, mod.iconMonochrome(), getX(), getY(), getHeight(), 3));
            graphics.text(font, mod.name() + " " + mod.version(), textX, getY() + (getHeight() - font.lineHeight) / 2, mod.theme().themeLighter);
        }
    }

    private class HeaderWidget extends Row {
        private final Component title;

        HeaderWidget(Dim2i dim, Component title) {
            super(dim);
            this.title = title;
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            drawRect(graphics, getX(), getY(), getLimitX(), getLimitY(), 0x40000000);
            graphics.text(font, title, getX() + 6, getY() + (getHeight() - font.lineHeight) / 2, 0xFFFFFFFF);
        }
    }
}
