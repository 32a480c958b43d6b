/*
 * Manages a dock beside Sodium's video settings option list. The dock shows either one add-on
 * mod's option pages or a system info panel, never both, and PanelStateStore remembers which one
 * is open. The constructor restores the saved choice. toggle, toggleSystemInfo and close update
 * the fields, save the new state and call rebuild. rebuild removes the old dock widgets, rescopes
 * and rebuilds the main list while keeping its scroll offset, then sizes the dock with
 * AddonDockLayout. The screen's input, search, page-jump and tooltip code asks interactionList,
 * syncSearch, jumpToPage and tooltipAreaFor which list or area to use.
 */
package x.haider.prismpanel.ui;

import java.util.List;

import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import x.haider.prismpanel.layout.AddonDockLayout;
import x.haider.prismpanel.layout.SystemInfoLayout;
import x.haider.prismpanel.mixin.SodiumPanelScreenAccessor;
import x.haider.prismpanel.mixin.SodiumScrollAccessor;

public final class AddonPanelController {
  private final VideoSettingsScreen screen;
  /**
   * Holds the configId of the detached add-on, or null. rebuild clears it when no loaded mod
   * matches.
   */
  private String detachedId;
  private OptionListWidget detached;
  private FlatButtonWidget heading;
  /**
   * True when the layout leaves no room for the main list beside the dock. In that case the main
   * list is hidden and the dock takes all input and tooltips.
   */
  private boolean compact;
  private Dim2i dockTooltipArea;
  private Dim2i mainTooltipArea;
  private SystemInfoPanel systemInfo;
  /**
   * Holds a section saved in an earlier session. The first rebuild that has a system panel applies
   * it once, then sets it back to null.
   */
  private SystemInfoPanel.Section restoreSystemSection;

  public AddonPanelController(VideoSettingsScreen screen) {
    this.screen = screen;
    PanelStateStore.State saved = PanelStateStore.current();
    if (saved.panel() == PanelStateStore.Panel.ADDON) detachedId = saved.addonId();
    if (saved.panel() == PanelStateStore.Panel.SYSTEM) {
      restoreSystemSection = saved.systemSection();
      // The panel is only created here; rebuild sizes it and adds it to the screen. Its close
      // callback closes the whole dock, and each section change it reports is saved.
      systemInfo = new SystemInfoPanel(this::close, PanelStateStore::saveSystem);
    }
  }

  private SodiumPanelScreenAccessor access() {
    return (SodiumPanelScreenAccessor) screen;
  }

  /**
   * Sodium's own config is never detached, and neither is a mod without pages.
   */
  public static boolean canDetach(ModOptions mod) {
    return mod != null && !"sodium".equalsIgnoreCase(mod.configId()) && !mod.pages().isEmpty();
  }

  public boolean isDetached(ModOptions mod) {
    // Matches with equals against detachedId, so a null mod or a null id gives false.
    return mod != null && mod.configId().equals(detachedId);
  }

  public OptionListWidget detachedList() {
    return detached;
  }

  public boolean isCompact() {
    return compact;
  }

  public String detachedId() {
    return detachedId;
  }

  public SystemInfoPanel systemInfo() {
    return systemInfo;
  }

  public boolean hasPanel() {
    return detachedId != null || systemInfo != null;
  }

  public void toggleSystemInfo() {
    // Opening the system panel drops any add-on selection and saves SYSTEM with no section before
    // the layout is rebuilt.
    if (systemInfo != null) close();
    else {
      detachedId = null;
      systemInfo = new SystemInfoPanel(this::close, PanelStateStore::saveSystem);
      PanelStateStore.saveSystem(null);
      rebuild();
    }
  }

  public void disposeSystemInfo() {
    if (systemInfo == null) return;
    // Focus is cleared before removal, so the screen's focus does not point at a widget it no
    // longer holds.
    if (screen.getFocused() == systemInfo) screen.setFocused(null);
    screen.removeWidget(systemInfo);
    systemInfo.removed();
    systemInfo = null;
    OptionListWidget main = access().prismpanel$mainOptions();
    // Shows the main list again, since a compact layout may have hidden it.
    if (main != null) screen.setWidgetPresence(main, true);
  }

  public void toggle(ModOptions mod) {
    if (!canDetach(mod)) return;
    disposeSystemInfo();
    // Toggling the mod that is already detached closes the dock; toggling any other detachable mod
    // switches the dock to that mod.
    detachedId = isDetached(mod) ? null : mod.configId();
    if (detachedId == null) PanelStateStore.saveClosed();
    else PanelStateStore.saveAddon(detachedId);
    rebuild();
  }

  public void close() {
    if (hasPanel()) {
      detachedId = null;
      // Dropping the pending section here stops a later reopened system panel from jumping to an
      // old section.
      restoreSystemSection = null;
      disposeSystemInfo();
      PanelStateStore.saveClosed();
      rebuild();
    }
  }

  public void rebuild() {
    OptionListWidget main = access().prismpanel$mainOptions();
    if (main == null) return;
    // Resets the tooltip hover with no control and a far off-screen point before the widgets it
    // may refer to are removed.
    access().prismpanel$tooltip().onControlHover(null, -10_000, -10_000);
    // The system panel is only taken off the screen here, not disposed; later in this method it is
    // resized and added again.
    if (systemInfo != null) screen.removeWidget(systemInfo);
    if (detached != null) {
      if (screen.getFocused() == detached) screen.setFocused(null);
      screen.removeWidget(detached);
    }
    if (heading != null) {
      if (screen.getFocused() == heading) screen.setFocused(null);
      screen.removeWidget(heading);
    }
    detached = null;
    heading = null;
    compact = false;

    ModOptions mod =
        ConfigManager.CONFIG.getModOptions().stream()
            .filter(this::isDetached)
            .findFirst()
            .orElse(null);
    // If the saved mod is no longer loaded, the id is dropped, so the main list is unscoped and
    // the method returns below unless a system panel is open.
    if (mod == null) detachedId = null;
    // Reads the scroll offset before the main list is rescoped and rebuilt, and applies it again
    // afterwards through the scrollbar accessor.
    int offset = main.getScrollAmount();
    ((ScopedOptionList) main).prismpanel$scope(detachedId, false);
    main.rebuild(screen);
    ((SodiumScrollAccessor) main).prismpanel$scrollbar().scrollTo(offset);
    screen.setWidgetPresence(main, true);

    // Nothing more to lay out when neither an add-on nor the system panel is open.
    if (mod == null && systemInfo == null) return;
    int top = main.getY();
    for (GuiEventListener child : screen.children())
      if (child instanceof SystemInfoButton button) top = Math.max(top, button.getBottom() + 6);
    AddonDockLayout layout =
        AddonDockLayout.calculate(
            screen.width, screen.height, main.getX(), main.getLimitX(), main.getLimitY(), top);
    compact = layout.compact();
    // A zero-width strip at the main list's right edge that spans the list's height. While the
    // system panel is open, every tooltip uses it.
    mainTooltipArea = new Dim2i(main.getLimitX() + 4, main.getY(), 0, main.getHeight());
    if (systemInfo != null) {
      systemInfo.resize(
          new SystemInfoLayout.Box(layout.x(), layout.y(), layout.width(), layout.height()));
      if (restoreSystemSection != null) {
        systemInfo.restoreSection(restoreSystemSection);
        restoreSystemSection = null;
      }
      // In compact mode the main list is hidden and the system panel stands in its place.
      screen.setWidgetPresence(main, !compact);
      screen.addRenderableWidget(systemInfo);
      return;
    }
    // The heading is 26 px tall. The option list starts 30 px lower and is moved 3 px left and
    // made 3 px wider.
    heading = new DockHeading(new Dim2i(layout.x(), layout.y(), layout.width(), 26), mod);
    detached =
        new DockOptions(
            screen,
            new Dim2i(layout.x() - 3, layout.y() + 30, layout.width() + 3, layout.height() - 30),
            mod);
    // The dock's tooltip area runs from 4 px right of the dock to 8 px before the screen edge, and
    // its width never goes below 0. Example: screen width 640 and dock limit 500 give x 504 and
    // width 128.
    dockTooltipArea =
        new Dim2i(
            detached.getLimitX() + 4,
            top,
            Math.max(0, screen.width - 8 - detached.getLimitX() - 4),
            layout.height());
    // With an add-on docked, the main tooltip strip runs down to 40 px above the screen bottom and
    // is at least 1 px tall.
    mainTooltipArea =
        new Dim2i(
            main.getLimitX() + 4, main.getY(), 0, Math.max(1, screen.height - 40 - main.getY()));
    // Applies the current search filter before the dock is added, so it never shows unfiltered
    // rows.
    syncSearch();
    screen.setWidgetPresence(main, !compact);
    screen.addRenderableWidget(heading);
    screen.addRenderableWidget(detached);
  }

  /**
   * Copies the main list's raw search filter onto the dock, or clears the dock's filter when the
   * main list has none, then rebuilds the dock.
   */
  public void syncSearch() {
    if (detached == null) return;
    List<Option.OptionNameSource> filter =
        ((ScopedOptionList) access().prismpanel$mainOptions()).prismpanel$rawFilter();
    if (filter == null) detached.clearFilter();
    else detached.setFilteredOptions(filter);
    detached.rebuild(screen);
  }

  public boolean jumpToPage(Page page) {
    // Closes a compact system panel so the hidden main list comes back. Here detached is null, so
    // the method then returns false.
    if (systemInfo != null && compact) close();
    if (detached == null) return false;
    ModOptions mod =
        ConfigManager.CONFIG.getModOptions().stream()
            .filter(this::isDetached)
            .findFirst()
            .orElse(null);
    // Returns true only when the page belongs to the docked mod, after scrolling the dock to it.
    if (mod != null && mod.pages().contains(page)) {
      detached.jumpToPage(page);
      return true;
    }
    // A page outside a compact dock would land in the hidden main list, so the dock is closed
    // first and false lets the caller jump there.
    if (compact) close();
    return false;
  }

  /**
   * Chooses which list gets pointer input. In compact mode, or with the mouse over the dock, it is
   * the dock. Otherwise it is the main list, unless the mouse is off the main list while the dock
   * has focus.
   */
  public OptionListWidget interactionList(OptionListWidget main, int mx, int my) {
    if (detached == null) return main;
    if (compact || detached.isMouseOver(mx, my)) return detached;
    return main.isMouseOver(mx, my) || !detached.isFocused() ? main : detached;
  }

  public Dim2i tooltipAreaFor(ControlElement control, Dim2i nativeArea) {
    if (systemInfo != null) return mainTooltipArea;
    if (detached == null || control == null) return nativeArea;
    // Outside compact mode, controls left of the dock belong to the main list and use its strip.
    // All other controls use the dock's area.
    return !compact && control.getX() < detached.getX() ? mainTooltipArea : dockTooltipArea;
  }

  /**
   * An option list scoped to one mod's pages. Selecting a page in it switches the selected page in
   * Sodium's page list.
   */
  private final class DockOptions extends OptionListWidget {
    /**
     * Stays false during the super constructor, so the rebuild that the constructor triggers is
     * skipped.
     */
    private boolean ready;

    private DockOptions(Screen parent, Dim2i dim, ModOptions mod) {
      super(
          parent,
          dim,
          page -> AddonPanelController.this.access().prismpanel$pages().switchSelected(page));
      ((ScopedOptionList) (Object) this).prismpanel$scope(mod.configId(), true);
      // Set only after the scope is applied, so the rebuild call that follows is the first one
      // that does anything.
      ready = true;
      rebuild(parent);
    }

    // The super constructor calls rebuild before the scope is set; skip that first pass.
    @Override
    public void rebuild(Screen parent) {
      if (ready) super.rebuild(parent);
    }
  }

  /**
   * The dock's title bar, showing the mod's icon, name and version. Pressing its close area closes
   * the dock.
   */
  private final class DockHeading extends FlatButtonWidget {
    private final ModOptions mod;

    private DockHeading(Dim2i dim, ModOptions mod) {
      super(
          dim,
          Component.translatable("prismpanel.dock.return", mod.name()),
          AddonPanelController.this::close,
          false,
          false);
      this.mod = mod;
    }

    // Only the close button area at the right edge reacts to clicks.
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
      // The 26 px strip matches the close button drawn 24 px from the right edge, which is 20 px
      // wide.
      return event.x() >= getLimitX() - 26 && super.mouseClicked(event, doubleClick);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float dt) {
      SidebarFrame.draw(g, getX(), getY(), getWidth(), getHeight());
      Font font = Minecraft.getInstance().font;
      // Zero when the mod has no icon. Otherwise it is the width returned by
      // renderIconWithSpacing, and the title is shifted right by that amount.
      int iconWidth =
          mod.icon() == null
              ? 0
              : VideoSettingsScreen.renderIconWithSpacing(
                  g,
                  mod.icon(),
                  mod.theme().themeLighter,
                  mod.iconMonochrome(),
                  getX() + 3,
                  getY(),
                  26,
                  5);
      String title = mod.name() + "  " + mod.version();
      // Shrinks the title to fit the width left after the icon and 42 px for the close button and
      // padding, and never enlarges it. Example: width 200, icon 30, title 150 gives 128/150,
      // about 0.85.
      float scale =
          Math.min(1F, (float) (getWidth() - iconWidth - 42) / Math.max(1, font.width(title)));
      g.pose().pushMatrix();
      try {
        // Centers the text vertically by taking a 9 px line height times the scale.
        g.pose().translate(getX() + 8 + iconWidth, getY() + (getHeight() - 9F * scale) / 2F);
        g.pose().scale(scale, scale);
        g.text(font, title, 0, 0, 0xFFCCE1D5);
      } finally {
        g.pose().popMatrix();
      }
      SidebarFrame.drawAction(
          g,
          getLimitX() - 24,
          getY() + 3,
          20,
          20,
          (mx >= getLimitX() - 26 && isMouseOver(mx, my)) || isFocused() ? 0.30F : 0F);
      g.centeredText(font, "×", getLimitX() - 14, getY() + 8, 0xFFDAE4DF);
    }
  }
}
