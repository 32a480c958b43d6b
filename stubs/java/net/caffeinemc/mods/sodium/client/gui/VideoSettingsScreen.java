// Stand-in for Sodium: the video settings screen with its sidebar, search bar, option column, tooltip and buttons.
package net.caffeinemc.mods.sodium.client.gui;

import java.util.List;

import net.caffeinemc.mods.sodium.client.SodiumClientMod;
import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.gui.widgets.DonationButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollableTooltip;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class VideoSettingsScreen extends Screen {
    private static final int BOXED_MIN_WIDTH = 600;
    private static final int MARGIN_X = 27;
    private static final int MARGIN_Y = 6;
    private static final int MAX_WIDTH = 620;
    private static final int SEARCH_ROW = 25;
    private static final int BUTTON_WIDTH = 65;
    private static final int BUTTON_HEIGHT = 20;

    private final Screen prevScreen;
    private Dim2i dim;
    private PageListWidget pageList;
    private OptionListWidget optionList;
    private SearchWidget searchWidget;
    private DonationButtonWidget donateButton;
    private ScrollableTooltip tooltip;
    private FlatButtonWidget undoButton;
    private FlatButtonWidget applyButton;
    private FlatButtonWidget closeButton;
    private Component prompt;

    private VideoSettingsScreen(Screen prevScreen) {
        super(Component.translatable("options.videoTitle"));
        this.prevScreen = prevScreen;
    }

    public static Screen createScreen(Screen prevScreen) {
        return new VideoSettingsScreen(prevScreen);
    }

    public Dim2i getDimensions() {
        return dim;
    }

    /** The question shown over the screen, if any; it blocks other input until answered. */
    public Component getPrompt() {
        return prompt;
    }

    @Override
    protected void init() {
        updateScreenDimensions();
        rebuild();
    }

    /** Small windows use all of their area; larger ones get a centred box with a margin. */
    private void updateScreenDimensions() {
        if (width < BOXED_MIN_WIDTH) {
            dim = new Dim2i(0, 0, width, height);
        } else {
            int contentWidth = Math.min(width - MARGIN_X * 2, MAX_WIDTH);
            dim = new Dim2i((width - contentWidth) / 2, MARGIN_Y, contentWidth, height - MARGIN_Y * 2);
        }
    }

    private void rebuild() {
        clearWidgets();
        pageList = new PageListWidget(new Dim2i(dim.x(), dim.y() + SEARCH_ROW, 125, dim.height() - SEARCH_ROW), this);
        optionList = new OptionListWidget(this, new Dim2i(pageList.getLimitX(), dim.y() + SEARCH_ROW, 222,
                dim.height() - SEARCH_ROW * 2 - 1), pageList::switchSelected);
        searchWidget = new SearchWidget(this::onSearchResults,
                new Dim2i(dim.x(), dim.y(), dim.width() - DonationButtonWidget.SPACE, BUTTON_HEIGHT));
        tooltip = new ScrollableTooltip(font);
        tooltip.setTooltipArea(new Dim2i(optionList.getLimitX() + 4, optionList.getY(),
                dim.getLimitX() - optionList.getLimitX() - 4, optionList.getHeight()));
        int buttonY = dim.getLimitY() - BUTTON_HEIGHT;
        closeButton = new FlatButtonWidget(new Dim2i(dim.getLimitX() - BUTTON_WIDTH, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT),
                Component.translatable("gui.done"), this::onClose, true, false);
        applyButton = new FlatButtonWidget(new Dim2i(closeButton.getX() - BUTTON_WIDTH - 5, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT),
                Component.translatable("sodium.options.buttons.apply"), ConfigManager.CONFIG::applyAllOptions, true, false);
        undoButton = new FlatButtonWidget(new Dim2i(applyButton.getX() - BUTTON_WIDTH - 5, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT),
                Component.translatable("sodium.options.buttons.undo"), ConfigManager.CONFIG::resetAllOptionsFromBindings, true, false);
        donateButton = new DonationButtonWidget(this, dim);
        addRenderableWidget(pageList);
        addRenderableWidget(optionList);
        addRenderableWidget(searchWidget);
        addRenderableWidget(undoButton);
        addRenderableWidget(applyButton);
        addRenderableWidget(closeButton);
        // The donation buttons only show when the option columns leave them room.
        donateButton.updateDisplay(this, dim.width() - 422 >= DonationButtonWidget.SPACE
                && !SodiumClientMod.options().notifications.hasClearedDonationButton);
        updateSearchWidgetWidth();
    }

    private void updateSearchWidgetWidth() {
        int right = donateButton.isDisplayed() ? dim.getLimitX() - DonationButtonWidget.SPACE : dim.getLimitX();
        searchWidget.updateWidgetWidth(right - dim.x());
    }

    private void onSearchResults(List<Option.OptionNameSource> results) {
        if (results == null) optionList.clearFilter();
        else optionList.setFilteredOptions(results);
        optionList.rebuild(this);
    }

    public void jumpToPage(Page page) {
        optionList.jumpToPage(page);
        pageList.switchSelected(page);
    }

    /** Shows or hides a widget of this screen, keeping it at most once. */
    public <T extends GuiEventListener & Renderable> void setWidgetPresence(T widget, boolean present) {
        if (!present) removeWidget(widget);
        else if (!children().contains(widget)) addRenderableWidget(widget);
    }

    /** Draws the icon inset by the spacing in a square of the given height; returns the width it takes. */
    public static int renderIconWithSpacing(GuiGraphicsExtractor graphics, Identifier icon, int color, boolean monochrome,
            int x, int y, int height, int spacing) {
        int size = height - spacing * 2;
        graphics.blitSprite(net.minecraft.client.renderer.RenderPipelines.GUI_TEXTURED, icon, x + spacing, y + spacing, size, size,
                monochrome ? (color >>> 24) / 255.0F : 1.0F);
        return size + spacing;
    }

    /**
     * Only the tooltip follows the mouse here. The Undo, Apply and Done buttons keep the enabled
     * and visible state they were built with, whatever changes are pending, unlike Sodium, which
     * enables Apply only while some option has changed.
     */
    private void updateControls(int mouseX, int mouseY) {
        OptionListWidget list = this.optionList;
        ControlElement<?> hovered = null;
        if (list.isMouseOver(mouseX, mouseY)) {
            for (ControlElement<?> control : list.getControls()) {
                if (control.isMouseOver(mouseX, mouseY)) hovered = control;
            }
        }
        tooltip.onControlHover(hovered, mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (prompt != null) {
            if (event.isEscape()) prompt = null;
            else if (event.isSelection()) {
                ConfigManager.CONFIG.applyAllOptions();
                minecraft.gui.setScreen(prevScreen);
            }
            return true;
        }
        if (searchWidget.isSearching() && searchWidget.keyPressed(event)) return true;
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (prompt != null) {
            prompt = null;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** With unapplied changes, first asks whether to apply them (Enter) or keep editing (Escape). */
    @Override
    public void onClose() {
        if (ConfigManager.CONFIG.hasPendingChanges()) prompt = Component.translatable("sodium.options.prompt.unsaved");
        else minecraft.gui.setScreen(prevScreen);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        updateControls(mouseX, mouseY);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        tooltip.render(graphics);
        if (prompt != null) {
            graphics.nextStratum();
            graphics.fill(0, 0, width, height, 0xA0000000);
            graphics.centeredText(font, prompt, width / 2, height / 2 - font.lineHeight / 2, 0xFFFFFFFF);
        }
    }
}
