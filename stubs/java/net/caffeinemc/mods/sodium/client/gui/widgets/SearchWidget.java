// Stand-in for Sodium: the search bar; typing filters every mod's options by name.
package net.caffeinemc.mods.sodium.client.gui.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class SearchWidget extends AbstractParentWidget {
    private final Consumer<List<Option.OptionNameSource>> onResults;
    private int lastRebuildWidth;
    private EditBox searchBox;
    private FlatButtonWidget clearButton;

    /** {@code onResults} receives the matches, or null once the query is empty. */
    public SearchWidget(Consumer<List<Option.OptionNameSource>> onResults, Dim2i dim) {
        super(dim);
        this.onResults = onResults;
        rebuildForWidth(dim.width());
    }

    public void updateWidgetWidth(int width) {
        if (width == lastRebuildWidth) return;
        lastRebuildWidth = width;
        rebuildForWidth(width);
    }

    private void rebuildForWidth(int width) {
        String query = searchBox == null ? "" : searchBox.getValue();
        boolean searching = searchBox != null && isSearching();
        clearChildren();
        searchBox = new EditBox(font, getX() + 4, getY(), width - 28, getHeight(), Component.translatable("sodium.options.search"));
        searchBox.setHint(Component.translatable("sodium.options.search"));
        searchBox.setValue(query);
        searchBox.setResponder(this::search);
        clearButton = new FlatButtonWidget(new Dim2i(getX() + width - 20, getY(), 20, getHeight()), Component.literal("x"),
                () -> searchBox.setValue(""), false, false);
        addRenderableChild(searchBox);
        addRenderableChild(clearButton);
        if (searching) setFocused(searchBox);
    }

    private void search(String query) {
        if (query.isBlank()) {
            onResults.accept(null);
            return;
        }
        String needle = query.strip().toLowerCase(Locale.ROOT);
        List<Option.OptionNameSource> results = new ArrayList<>();
        for (ModOptions mod : ConfigManager.CONFIG.getModOptions()) {
            for (Page page : mod.pages()) {
                for (OptionGroup group : page.groups()) {
                    for (Option option : group.options()) {
                        if (option.getName().getString().toLowerCase(Locale.ROOT).contains(needle)) {
                            results.add(new Option.OptionNameSource(option, page, mod));
                        }
                    }
                }
            }
        }
        onResults.accept(results);
    }

    public boolean isSearching() {
        return searchBox.isFocused();
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        setFocused(focused ? searchBox : (GuiEventListener) null);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape() && isSearching()) {
            searchBox.setValue("");
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getLimitX(), getLimitY(), 0x90000000);
        searchBox.extractRenderState(graphics, mouseX, mouseY, partialTick);
        clearButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
