/*
 * Drives Sodium's real video settings screen through one run of assertions per session at startup.
 * The run covers sidebar and footer geometry, search, add-on docking, System Info, keyboard
 * activation and returning from other screens. After register arms it, tick is expected to be
 * called every client tick; it waits on the title screen, then calls the check groups in a fixed
 * order against one VideoSettingsScreen instance, and each group leaves that instance showing for
 * the next. All assertions go through check, which adds to a shared static total and throws on
 * failure, so the first failure ends the run. A pending flip of the autosave indicator option runs
 * through every group to show that no step applies or discards unsaved values, and the final
 * cleanup reloads options from their bindings, restores the donation preference and resizes the
 * screen to the window.
 */
package x.haider.prismpanel.dev;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.caffeinemc.mods.sodium.api.config.option.SteppedValidator;
import net.caffeinemc.mods.sodium.client.SodiumClientMod;
import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.caffeinemc.mods.sodium.client.config.structure.BooleanOption;
import net.caffeinemc.mods.sodium.client.config.structure.IntegerOption;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.caffeinemc.mods.sodium.client.gui.Dimensioned;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.gui.widgets.CenteredFlatWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollableTooltip;
import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollbarWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.InputType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.LanguageSelectScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

import x.haider.prismpanel.PrismPanelClient;
import x.haider.prismpanel.layout.ActionButtonCornerLayout;
import x.haider.prismpanel.layout.SystemInfoLayout;
import x.haider.prismpanel.mixin.SodiumOptionModHeaderAccessor;
import x.haider.prismpanel.mixin.SodiumPanelScreenAccessor;
import x.haider.prismpanel.mixin.SodiumScrollAccessor;
import x.haider.prismpanel.mixin.SodiumSidebarBrandHeaderAccessor;
import x.haider.prismpanel.system.HardwareSnapshot;
import x.haider.prismpanel.ui.ActionButtonPresentation;
import x.haider.prismpanel.ui.AddonBrandHeader;
import x.haider.prismpanel.ui.AddonDockButton;
import x.haider.prismpanel.ui.AddonPanelController;
import x.haider.prismpanel.ui.AddonPanelHost;
import x.haider.prismpanel.ui.InfoSidebarButton;
import x.haider.prismpanel.ui.LanguageSidebarButton;
import x.haider.prismpanel.ui.PinnedSidebarBrand;
import x.haider.prismpanel.ui.PrismPanelInfoScreen;
import x.haider.prismpanel.ui.SidebarNavigationEntry;
import x.haider.prismpanel.ui.SodiumActionButtons;
import x.haider.prismpanel.ui.SystemInfoButton;
import x.haider.prismpanel.ui.SystemInfoPanel;

/**
 * Development-only startup check. It constructs the real Sodium screen and
 * runs layout and navigation checks against it; pending changes are reset
 * from the bindings without saving.
 */
public final class LeftAlignmentSmokeTest {
   /**
    * Counts client ticks spent on the title screen; the run starts once this reaches 30, so the
    * title screen has been current for that many ticks first.
    */
   private static int ticks;
   /**
    * Counts ticks spent on any screen other than the title screen, summed over the session because
    * nothing resets it; at 100 the current screen is replaced by a new title screen.
    */
   private static int waitingTicks;
   /**
    * Set just before the first check so the run happens at most once; because a failing check
    * throws, a failed run is not repeated on later ticks either.
    */
   private static boolean ran;
   /**
    * Stays false until register is called, so tick does nothing in sessions that never register
    * the test.
    */
   private static boolean enabled;
   /**
    * Total number of check calls made, including the one that fails; it is logged in the pass
    * message and also grows by whatever SearchFocusSmokeTest.run returns.
    */
   private static int checks;

   private LeftAlignmentSmokeTest() {
   }

   /**
    * Only arms the test; the work happens later in tick once the client is on the title screen.
    */
   public static void register() {
      enabled = true;
   }

   /**
    * Per-tick driver. It returns early while disabled, after the single run, or while an overlay
    * is shown, then waits for the title screen, then builds the real Sodium screen and runs every
    * check group against that one instance. A pending change to the autosave indicator option is
    * made before the groups run, so each group can assert that its navigation neither applied nor
    * discarded unsaved values.
    */
   public static void tick(Minecraft client) {
      // Neither wait counter advances while an overlay is shown.
      if (!enabled || ran || client.gui.overlay() != null) {
         return;
      }
      if (!(client.gui.screen() instanceof TitleScreen)) {
         // Another mod may show its own startup screen; after a while fall
         // back to the title screen instead of waiting forever.
         if (++waitingTicks >= 100) {
            PrismPanelClient.LOGGER.info("PRISM_STARTUP_SCREEN_SKIPPED: {}", client.gui.screen());
            // The wait counter is not reset here, so if another screen replaces this title screen
            // again, the next such tick replaces it again.
            client.gui.setScreen(new TitleScreen());
         }
         return;
      }
      // Give the title screen a few ticks before starting.
      if (++ticks < 30) {
         return;
      }
      ran = true;

      // The title screen is passed as the parent, and the exact-class check that follows rejects
      // any subclass or replacement, since every later cast and accessor expects the native
      // VideoSettingsScreen.
      Screen screen = VideoSettingsScreen.createScreen(client.gui.screen());
      check(screen.getClass() == VideoSettingsScreen.class, "Sodium's original Screen must be retained");
      VideoSettingsScreen nativeScreen = (VideoSettingsScreen)screen;
      // Reading the current screen back right after setting it confirms nothing swapped the Sodium
      // screen out during setScreen.
      client.gui.setScreen(screen);
      check(client.gui.screen() == nativeScreen,
         "another mod must not replace PrismPanel after Sodium initializes");
      // The autosave indicator option serves as the tracer for pending values: it is flipped
      // without applying, and later checks compare it with original to show that nothing applied,
      // undid or reset it. The cast requires the option with this id to be a BooleanOption.
      BooleanOption option = (BooleanOption)ConfigManager.CONFIG.getOption(Identifier.parse("sodium:general.autosave_indicator"));
      boolean original = option.getValidatedValue();
      // Saved so the finally block can put the user's donation-dismissal preference back after the
      // loop below overwrites it.
      boolean originalDonationHidden = SodiumClientMod.options().notifications.hasClearedDonationButton;
      try {
         option.modifyValue(!original);
         for (boolean donationPreferenceCleared : new boolean[] {false, true}) {
            // Run the layout checks with both donation preference states.
            SodiumClientMod.options().notifications.hasClearedDonationButton =
               donationPreferenceCleared;
            checkSizedLayouts(nativeScreen, option, original);
         }
         // The navigation groups run after the layout loop; each one leaves nativeScreen current
         // again so the next group starts from it.
         checkLanguageNavigation(client, nativeScreen, option, original);
         checkSystemNavigation(client, nativeScreen, option, original);
         checkInfoNavigation(client, nativeScreen, option, original);
         // One dock round per detachable add-on, each picked by its config id; with no detachable
         // add-ons the loop body never runs.
         for (ModOptions addon : ConfigManager.CONFIG.getModOptions().stream()
            .filter(AddonPanelController::canDetach).toList()) {
            checkAddonDock(client, nativeScreen, option, original, addon.configId());
         }
         // Runs last because it creates and shows new screens; the finally block then makes
         // nativeScreen current again.
         checkPanelStateReopen(client, nativeScreen);
      } finally {
         if (client.gui.screen() != nativeScreen) {
            // Never resize a different screen if another mod or smoke-test step
            // replaced Sodium before this cleanup runs.
            client.gui.setScreen(nativeScreen);
         }
         SodiumClientMod.options().notifications.hasClearedDonationButton =
            originalDonationHidden;
         // Discards every pending change by reloading option values from their bindings, which is
         // how the flipped tracer option returns to original without anything being saved.
         ConfigManager.CONFIG.resetAllOptionsFromBindings();
         // When the compatibility-capture property is set, the add-on panel is closed so the final
         // screen shows only the main column.
         if (Boolean.getBoolean("prismpanel.compatibilityCapture")) {
            ((AddonPanelHost)nativeScreen).prismpanel$addonPanel().close();
         }
         // The final resize rebuilds nativeScreen at the window's scaled size, replacing whichever
         // test size the last check group left behind.
         screen.resize(client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight());
      }
      // Checked after cleanup, outside the try, so it confirms that the reset from bindings really
      // restored the tracer value.
      check(option.getValidatedValue() == original, "test changes restored without saving");
      // Published as a system property only after every check, including the restore check, has
      // passed.
      System.setProperty("prismpanel.smokeTestCompleted", "true");
      PrismPanelClient.LOGGER.info("PRISM_LEFT_ALIGNMENT_PASS: {} runtime checks; original Sodium controls retained", checks);
      // With the exit property set, the run ends on the PrismPanel information screen, with the
      // Sodium screen as its parent.
      if (Boolean.getBoolean("prismpanel.smokeTestExit")) {
         client.gui.setScreen(new PrismPanelInfoScreen(nativeScreen));
      }
   }

   /**
    * Checks that panel state outlives a single screen instance: a detached add-on, and later an
    * open System Info panel with its GPU section, must reappear on a newly created
    * VideoSettingsScreen. It uses the first detachable add-on and returns at once when there is
    * none, so System Info persistence is only checked when an add-on exists.
    */
   private static void checkPanelStateReopen(Minecraft client, VideoSettingsScreen originalScreen) {
      ModOptions addon = ConfigManager.CONFIG.getModOptions().stream()
         .filter(AddonPanelController::canDetach).findFirst().orElse(null);
      if (addon == null) {
         return;
      }
      AddonPanelController originalController = ((AddonPanelHost)originalScreen).prismpanel$addonPanel();
      // The toggle goes to the old screen's controller and the new screen is built afterwards, so
      // the new controller can report the add-on as detached only if the state outlived the first
      // screen.
      originalController.toggle(addon);
      VideoSettingsScreen reopened = (VideoSettingsScreen)VideoSettingsScreen.createScreen(new TitleScreen());
      client.gui.setScreen(reopened);
      AddonPanelController reopenedController = ((AddonPanelHost)reopened).prismpanel$addonPanel();
      check(reopenedController.isDetached(addon) && reopenedController.detachedList() != null,
         "chosen add-on panel survives leaving and reopening video settings");
      // Closing the dock before opening System Info keeps the second round about System Info
      // alone.
      reopenedController.close();
      reopenedController.toggleSystemInfo();
      // restoreSection selects GPU without a key press, so the check after recreation tests
      // persistence rather than input handling.
      reopenedController.systemInfo().restoreSection(SystemInfoPanel.Section.GPU);
      VideoSettingsScreen reopenedAgain = (VideoSettingsScreen)VideoSettingsScreen.createScreen(new TitleScreen());
      client.gui.setScreen(reopenedAgain);
      AddonPanelController finalController = ((AddonPanelHost)reopenedAgain).prismpanel$addonPanel();
      check(finalController.systemInfo() != null
            && finalController.systemInfo().selectedSection() == SystemInfoPanel.Section.GPU,
         "System Info and its selected hardware section survive screen recreation");
      // Closes the panel on the last controller and makes originalScreen current again, so the
      // finally block in tick finds the native screen it expects.
      finalController.close();
      client.gui.setScreen(originalScreen);
   }

   /**
    * Each row holds the screen width and height, then the expected container width, container x,
    * container y, sidebar width and option column width. At 640 by 360 the container starts at 8
    * and is 605 wide, ending at 613 inside the screen; the sidebar is 165 wide and the option list
    * starts at 8 + 165 + 3 = 176 with width 244. At 427 by 240 the container fills the screen from
    * x 0. The caller runs every row once for each donation state.
    */
   private static void checkSizedLayouts(VideoSettingsScreen screen, BooleanOption option, boolean original) {
      for (int[] size : new int[][] {
         {427, 240, 427, 0, 0, 152, 219},
         {560, 360, 560, 0, 0, 165, 259},
         {640, 360, 605, 8, 6, 165, 244},
         {960, 540, 635, 8, 6, 165, 259},
         {1280, 720, 635, 8, 6, 165, 259}}) {
         // A resize rebuilds the widgets, so every widget below is looked up again from children
         // for each size instead of being reused.
         screen.resize(size[0], size[1]);
         Dim2i bounds = screen.getDimensions();
         check(bounds.x() == size[3], "container left edge");
         check(bounds.getLimitX() <= size[0], "container remains inside the screen");
         check(bounds.width() == size[2], "container accommodates wider sidebar");
         check(bounds.y() == size[4], "native vertical position unchanged");
         // The tracer option is still flipped, so the rebuild must not have reloaded or applied
         // values.
         check(option.getValidatedValue() != original, "resizing preserves pending values");

         PageListWidget pages = screen.children().stream()
            .filter(PageListWidget.class::isInstance).map(PageListWidget.class::cast)
            .findFirst().orElseThrow();
         OptionListWidget options = screen.children().stream()
            .filter(OptionListWidget.class::isInstance).map(OptionListWidget.class::cast)
            .findFirst().orElseThrow();
         check(pages.getX() == bounds.x(), "native navigation and hit targets follow container");
         check(pages.getWidth() == size[5], "sidebar is slightly wider");
         check(pages.getY() == bounds.y(), "sidebar top aligns with the search and settings container");
         // The 36 units below the navigation are the language footer: a 3-unit gap, a 30-unit
         // button and a 3-unit bottom inset, as the footer checks further down confirm.
         check(pages.getLimitY() == bounds.getLimitY() - 36,
            "navigation viewport reserves the language footer");
         check(pages.getY() < options.getY(), "sidebar begins above the unchanged option list");
         // A point one unit above the sidebar's top edge must not hit the sidebar.
         check(!pages.isMouseOver(pages.getX() + 20, pages.getY() - 1),
            "sidebar top padding is outside its hit bounds");
         // The Sodium brand header is told apart from add-on headers by its icon's namespace being
         // "sodium".
         CenteredFlatWidget brandHeader = pages.children().stream()
            .filter(CenteredFlatWidget.class::isInstance).map(CenteredFlatWidget.class::cast)
            .filter(widget -> widget instanceof SodiumSidebarBrandHeaderAccessor header
               && header.prismpanel$getIcon() != null
               && "sodium".equals(header.prismpanel$getIcon().getNamespace()))
            .findFirst().orElseThrow();
         check(brandHeader.getY() == pages.getY() + 2,
            "complete original Sodium sidebar header follows raised frame");
         // A 3-unit gap separates sidebar and option column; at 960 by 540 that puts the options
         // at 8 + 165 + 3 = 176.
         check(options.getX() == pages.getLimitX() + 3, "native option list inset preserved");
         check(options.getWidth() == size[6],
            "option column receives the responsive wider width");
         SystemInfoButton systemButton = screen.children().stream()
            .filter(SystemInfoButton.class::isInstance).map(SystemInfoButton.class::cast)
            .findFirst().orElseThrow();
         check(screen.children().stream().filter(SystemInfoButton.class::isInstance).count() == 1L,
            "one System Info launcher per native screen rebuild");
         // The expected box comes from SystemInfoLayout, given the screen width, the option
         // column's edges, a y value and a right limit. The y passed is 6 when the button sits at
         // y 6, otherwise the button's y minus 28. The right limit, width minus 131, is the same
         // expression checkSearch uses for the coffee action's x; at width 960 it is 829.
         SystemInfoLayout.Box expectedSystem = SystemInfoLayout.button(size[0],
            options.getX(), options.getLimitX(), systemButton.getY() == 6
               ? 6
               : systemButton.getY() - 28,
            size[0] - 8 - 20 - 3 - 100);
         // Only the x position is compared with the layout result; the right edge just has to stay
         // inside the 8-unit screen inset.
         check(systemButton.visible
            && systemButton.getX() == expectedSystem.x()
            && systemButton.getRight() <= size[0] - 8,
            "System Info is centered above its panel when the right column fits");
         // Tested against every flat button, donation and action buttons included; two boxes count
         // as disjoint when one lies fully left of, right of, above or below the other.
         for (GuiEventListener widget : screen.children()) {
            if (widget instanceof FlatButtonWidget button) {
               check(systemButton.getRight() <= button.getX()
                  || systemButton.getX() >= button.getLimitX()
                  || systemButton.getBottom() <= button.getY()
                  || systemButton.getY() >= button.getLimitY(),
                  "System Info does not overlap native actions");
            }
         }
         checkNoSodiumOptionHeading(options);
         // Every control in the unfiltered list must be 27 units tall.
         check(options.getControls().stream().allMatch(control -> control.getHeight() == 27),
            "option buttons use the larger sidebar-inspired height");
         LanguageSidebarButton language = screen.children().stream()
            .filter(LanguageSidebarButton.class::isInstance).map(LanguageSidebarButton.class::cast)
            .findFirst().orElseThrow();
         InfoSidebarButton info = screen.children().stream()
            .filter(InfoSidebarButton.class::isInstance).map(InfoSidebarButton.class::cast)
            .findFirst().orElseThrow();
         check(screen.children().stream().filter(LanguageSidebarButton.class::isInstance).count() == 1L,
            "exactly one language action exists after rebuild");
         check(screen.children().stream().filter(InfoSidebarButton.class::isInstance).count() == 1L,
            "exactly one information action exists after rebuild");
         // Language starts 6 units into the sidebar and is the sidebar width minus 37 wide; the
         // information button follows 3 units later and is 22 wide. Its right edge is then
         // pages.getX() + pages.getWidth() - 6, so the footer keeps 6 units of padding on both
         // sides, the same as the category buttons.
         check(language.getX() == pages.getX() + 6
            && language.getWidth() == pages.getWidth() - 37,
            "language action gives one square segment to information");
         check(info.getX() == language.getRight() + 3
            && info.getWidth() == 22,
            "information action is compact and separated from Language");
         check(language.getY() == pages.getLimitY() + 3 && language.getHeight() == 30,
            "language action is fixed below navigation");
         // A 22-unit button 4 units below the top of the 30-unit language button is centered, as
         // (30 - 22) / 2 = 4.
         check(info.getY() == language.getY() + 4 && info.getHeight() == 22,
            "information action is vertically centered in the Language footer");
         // Together with the sidebar check above, this pins the footer: the bounds limit minus 36,
         // plus 3, plus 30, is the bounds limit minus 3.
         check(language.getBottom() == bounds.getLimitY() - 3,
            "language action keeps a small bottom inset");
         // The probe is 20 units in and halfway down the 30-unit button; the same point must miss
         // the sidebar, which ends 3 units above the button.
         check(language.isMouseOver(language.getX() + 20, language.getY() + 15),
            "language action has a working hit target");
         check(!pages.isMouseOver(language.getX() + 20, language.getY() + 15),
            "language action cannot conflict with navigation input");
         // The center of the 22-unit information button, 11 units in and 11 down, must hit that
         // button and miss Language.
         check(info.isMouseOver(info.getX() + 11, info.getY() + 11),
            "information action has a working compact hit target");
         check(!language.isMouseOver(info.getX() + 11, info.getY() + 11),
            "information action does not overlap Language input");
         // The search checks run at every layout size, after the footer checks and before the
         // navigation entries are examined.
         checkSearch(screen, options, option, original);
         // Categories are the entries marked as shared navigation entries; their count must equal
         // the number of children whose class simple name ends with PageEntryWidget, so every page
         // entry, native or add-on, has to use the shared design.
         List<CenteredFlatWidget> categories = pages.children().stream()
            .filter(SidebarNavigationEntry.class::isInstance)
            .map(CenteredFlatWidget.class::cast).toList();
         check(!categories.isEmpty() && categories.size() == pages.children().stream()
            .filter(entry -> entry.getClass().getSimpleName().endsWith("PageEntryWidget")).count(),
            "all discovered Sodium and add-on categories use the shared navigation design");
         List<AddonDockButton> dockButtons = pages.children().stream()
            .filter(AddonDockButton.class::isInstance).map(AddonDockButton.class::cast).toList();
         List<CenteredFlatWidget> addonHeaders = pages.children().stream()
            .filter(AddonBrandHeader.class::isInstance)
            .map(CenteredFlatWidget.class::cast).toList();
         // Only headers whose mod can detach get a dock button, so the button count is compared
         // with those headers rather than with all add-on headers.
         check(dockButtons.size() == addonHeaders.stream()
            .filter(header -> AddonPanelController.canDetach(((AddonBrandHeader)header).prismpanel$mod())).count(),
            "every add-on header owns exactly one dock button");
         for (AddonDockButton dockButton : dockButtons) {
            // Headers are matched to buttons by the identity of their mod object.
            CenteredFlatWidget header = addonHeaders.stream()
               .filter(item -> ((AddonBrandHeader)item).prismpanel$mod() == dockButton.mod())
               .findFirst().orElseThrow();
            // The button is vertically centered on its header using integer division; a header 30
            // tall and a button 19 tall would give (30 - 19) / 2 = 5.
            check(dockButton.getY() - header.getY()
               == (header.getHeight() - dockButton.getHeight()) / 2,
               "dock button follows its header's live scrolled position");
            // The dock button must end at least 4 units left of the sidebar scrollbar's x.
            check(dockButton.getLimitX()
               <= ((SodiumScrollAccessor)pages).prismpanel$scrollbar().getX() - 4,
               "dock button leaves clear space before the native scrollbar");
            // Tab navigation returning null means keyboard focus can never land on the header.
            check(header.nextFocusPath(new FocusNavigationEvent.TabNavigation(true)) == null,
               "decorative brand header is skipped by keyboard focus navigation");
         }
         if (size[0] == 427 && !dockButtons.isEmpty()) {
            // On the narrowest layout, scroll the sidebar and verify that the
            // pinned brand header stays put while the entries move.
            ScrollbarWidget scrollbar = ((SodiumScrollAccessor)pages).prismpanel$scrollbar();
            // Positions are captured before scrolling so each can be compared after scrollTo(40).
            int pinnedBrandY = brandHeader.getY();
            int categoryY = categories.getFirst().getY();
            int headerY = addonHeaders.getLast().getY();
            int buttonY = dockButtons.getLast().getY();
            scrollbar.scrollTo(40);
            check(brandHeader.getY() == pinnedBrandY,
               "Sodium and PrismPanel identity remains fixed while navigation scrolls");
            check(categories.getFirst().getY() < categoryY,
               "navigation entries continue scrolling below the fixed identity");
            // A point one unit above the pinned content top must not hit the first category, even
            // though scrolling has moved that category up behind the brand.
            check(!categories.getFirst().isMouseOver(
               categories.getFirst().getX() + 20,
               PinnedSidebarBrand.contentTop(pages) - 1),
               "scrolled entries cannot receive input behind the fixed identity");
            // Equal deltas for the last header and the last dock button show that the button is
            // placed from the header's scrolled y rather than left at its old place.
            check(addonHeaders.getLast().getY() - headerY == dockButtons.getLast().getY() - buttonY,
               "header and dock button move by the exact same scroll delta");
            // Scrolling back to 0 restores the layout that the gap and viewport checks below
            // expect.
            scrollbar.scrollTo(0);
         }
         // The gap from the bottom of the Sodium header to the first category is 15 units,
         // measured with the sidebar unscrolled.
         check(categories.getFirst().getY() - brandHeader.getLimitY() == 15,
            "first category keeps the designed gap below the full sidebar header and divider");
         check(categories.getFirst().getY() >= pages.getY()
            && categories.getFirst().getLimitY() <= pages.getLimitY(),
            "first category remains inside the sidebar viewport");
         // MIN_VALUE marks that no category has been seen yet, so the spacing check skips the
         // first entry.
         int previousY = Integer.MIN_VALUE;
         for (CenteredFlatWidget category : categories) {
            check(category.getX() == pages.getX() + 6, "category side padding");
            check(category.getWidth() == pages.getWidth() - 12, "wider category button");
            check(category.getHeight() == 30, "larger category height");
            if (previousY != Integer.MIN_VALUE) {
               // With 30-unit buttons, a step of at least 32 leaves at least 2 units between
               // neighbours, including where an add-on header sits between them.
               check(category.getY() - previousY >= 32,
                  "add-on headers never overlap adjacent category buttons");
            }
            previousY = category.getY();
            // The click probe is made only for categories fully inside the sidebar viewport; the
            // two miss probes below apply to every entry.
            if (category.getY() >= pages.getY() && category.getLimitY() <= pages.getLimitY()) {
               check(category.isMouseOver(category.getX() + 20, category.getLimitY() - 3),
                  "visible lower section of larger button is clickable");
            }
            // One unit left of the button and one unit below it must both miss, so padding and
            // gaps never act as click targets.
            check(!category.isMouseOver(category.getX() - 1, category.getY() + category.getHeight() / 2),
               "outer padding is not a click target");
            check(!category.isMouseOver(category.getX() + 20, category.getLimitY() + 1),
               "gap between buttons is not a click target");
         }

         // Only buttons with an action role are tested here, using the same disjoint-box test as
         // for System Info.
         for (GuiEventListener widget : screen.children()) {
            if (widget instanceof FlatButtonWidget button && ActionButtonPresentation.role(button) != null) {
               check(options.getLimitX() <= button.getX()
                  || button.getLimitX() <= options.getX()
                  || options.getLimitY() <= button.getY()
                  || button.getLimitY() <= options.getY(),
                  "action button does not overlap option list");
            }
         }
         // Roles that resolve to null are dropped, so other flat buttons do not affect the
         // comparison, while every role must appear at least once.
         Set<ActionButtonPresentation.Role> actionRoles = screen.children().stream()
            .filter(FlatButtonWidget.class::isInstance).map(FlatButtonWidget.class::cast)
            .map(ActionButtonPresentation::role)
            .filter(role -> role != null)
            .collect(Collectors.toSet());
         check(actionRoles.equals(EnumSet.allOf(ActionButtonPresentation.Role.class)),
            "Undo, Apply and Done retain native actions with the new presentation");
         // Corner positions are computed from the full screen width and height rather than the
         // container bounds.
         ActionButtonCornerLayout actionLayout = ActionButtonCornerLayout.calculate(size[0], size[1]);
         for (GuiEventListener widget : screen.children()) {
            if (widget instanceof FlatButtonWidget button) {
               ActionButtonPresentation.Role role = ActionButtonPresentation.role(button);
               if (role == null) {
                  continue;
               }
               // The switch covers every role, so no action button reaches the position check
               // without an expected x.
               int expectedX = switch (role) {
                  case UNDO -> actionLayout.undoX();
                  case APPLY -> actionLayout.applyX();
                  case DONE -> actionLayout.doneX();
               };
               check(button.getX() == expectedX && button.getY() == actionLayout.y(),
                  role + " is pinned to the full screen's bottom-right corner");
               check(button.getWidth() == actionLayout.buttonWidth()
                  && button.getHeight() == actionLayout.buttonHeight(),
                  role + " keeps the compact native-sized hit target");
            }
         }
      }
   }

   /**
    * One dock round for the add-on with the given config id, starting at 960 by 540, where the
    * dock sits beside the main list. It checks that docking splits the main list's controls into
    * two lists with no shared option whose sizes add up to the original count, and that search,
    * category jumps, resizing, closing and toggling keep that split. It also checks that the
    * shared Undo reverts values on both sides and that a compact jump to a Sodium page closes the
    * dock. It ends back at 960 by 540.
    */
   private static void checkAddonDock(Minecraft client, VideoSettingsScreen screen, BooleanOption option,
      boolean original, String configId) {
      screen.resize(960, 540);
      SodiumPanelScreenAccessor access = (SodiumPanelScreenAccessor)screen;
      AddonPanelController controller = ((AddonPanelHost)screen).prismpanel$addonPanel();
      List<ModOptions> globalMods = ConfigManager.CONFIG.getModOptions();
      List<ModOptions> addons = globalMods.stream().filter(AddonPanelController::canDetach).toList();
      // Mod options named "Sodium" must not be detachable, so the primary column can never be
      // moved into a dock.
      check(globalMods.stream().filter(globalMod -> "Sodium".equals(globalMod.name()))
         .noneMatch(AddonPanelController::canDetach),
         "Sodium remains the primary column, with no detach button");
      List<AddonDockButton> buttons = access.prismpanel$pages().children().stream()
         .filter(AddonDockButton.class::isInstance).map(AddonDockButton.class::cast).toList();
      // This count is checked before the early return, so a run without add-ons still confirms
      // that no dock buttons exist.
      check(buttons.size() == addons.size(), "one dock button for every discovered add-on header");
      if (addons.isEmpty()) {
         return;
      }
      ModOptions mod = addons.stream().filter(candidate -> candidate.configId().equals(configId))
         .findFirst().orElseThrow();
      // An identity-based set, so membership means the same Option object, matching the reference
      // comparisons used in the checks below.
      Set<Option> addonOptions = Collections.newSetFromMap(new IdentityHashMap<>());
      mod.pages().forEach(page -> page.groups()
         .forEach(group -> addonOptions.addAll(group.options())));
      // The main list's options before docking serve as the reference total for every split check
      // below.
      List<Option> before = access.prismpanel$mainOptions().getControls().stream()
         .map(control -> control.getOption()).toList();

      AddonDockButton button = buttons.stream().filter(b -> b.mod() == mod).findFirst().orElseThrow();
      // The last input type is set to keyboard tab before the button is focused and sent key code
      // 257, the activation key used throughout this class.
      client.setLastInputType(InputType.KEYBOARD_TAB);
      button.setFocused(true);
      check(button.keyPressed(new KeyEvent(257, 0, 0)),
         "header dock button supports keyboard activation");
      check(controller.isDetached(mod) && controller.detachedList() != null,
         "add-on opens in a separate native option list");
      OptionListWidget main = access.prismpanel$mainOptions();
      OptionListWidget side = controller.detachedList();
      // allMatch also holds for an empty dock; the total-size check below is what requires the
      // add-on's options to land somewhere.
      check(side.getControls().stream().allMatch(control -> addonOptions.contains(control.getOption())),
         "dock contains only chosen add-on options");
      check(main.getControls().stream().noneMatch(control -> addonOptions.contains(control.getOption())),
         "chosen add-on removed from main list");
      // Together with the two membership checks above, the list sizes must add up to the count
      // captured before docking.
      check(main.getControls().size() + side.getControls().size() == before.size(),
         "partition retains every option exactly once");
      // The registry is read again and compared with the earlier list, so docking must not have
      // added or removed registered mod options.
      check(globalMods.equals(ConfigManager.CONFIG.getModOptions()), "global mod registrations untouched");
      // Wide layout: the dock's x is at least 10 units past the main list's right edge.
      check(!controller.isCompact() && side.getX() >= main.getLimitX() + 10,
         "wide-screen dock is beside main options");
      // A point 8 units inside the dock's top-left corner must resolve to the dock as the list
      // that handles interaction.
      check(controller.interactionList(main, side.getX() + 8, side.getY() + 8) == side,
         "native tooltips follow the detached column");
      check(option.getValidatedValue() != original, "opening the dock preserves unapplied values");

      SearchWidget search = access.prismpanel$search();
      EditBox input = search.children().stream().filter(EditBox.class::isInstance)
         .map(EditBox.class::cast).findFirst().orElseThrow();
      // Searching for the tracer option's display name must leave the dock empty while the main
      // list still shows that option.
      input.setValue(option.getName().getString());
      check(controller.detachedList().getControls().isEmpty(),
         "main-only search does not duplicate results in dock");
      check(main.getControls().stream().anyMatch(control -> control.getOption() == option),
         "main search still returns the native option");
      if (!addonOptions.isEmpty()) {
         // The first option in the identity set is used; its iteration order is not defined, so
         // which add-on option is searched can differ between runs.
         Option addonOption = addonOptions.iterator().next();
         input.setValue(addonOption.getName().getString());
         check(controller.detachedList().getControls().stream()
            .anyMatch(control -> control.getOption() == addonOption),
            "search finds add-on settings in detached column");
         check(main.getControls().stream()
            .noneMatch(control -> addonOptions.contains(control.getOption())),
            "search cannot reintroduce duplicates");
      }
      // Clearing the query must bring both lists back to the full split.
      input.setValue("");
      check(main.getControls().size() + controller.detachedList().getControls().size() == before.size(),
         "clearing search restores partition");

      // Jumping to one of the docked add-on's own pages must keep it docked.
      Page page = mod.pages().getLast();
      screen.jumpToPage(page);
      check(controller.isDetached(mod), "sidebar category navigation retains detached mode");
      // The main list and dock are read again after each resize because a resize rebuilds them.
      for (int[] size : new int[][] {{427, 240}, {640, 360}, {960, 540}}) {
         screen.resize(size[0], size[1]);
         main = access.prismpanel$mainOptions();
         side = controller.detachedList();
         check(side != null && controller.isDetached(mod),
            "resizing preserves selected add-on");
         // Exactly one of these holds: the main list is a child in wide mode, or it is removed in
         // compact mode, where the dock covers it.
         check(screen.children().contains(main) != controller.isCompact(),
            "compact mode removes the covered main input/render target");
         // The dock stays inside the 8-unit right inset and shares the main list's bottom edge and
         // width.
         check(side.getLimitX() <= size[0] - 8 && side.getLimitY() == main.getLimitY(),
            "dock matches the native bottom edge");
         check(side.getWidth() == main.getWidth(), "dock exactly matches the native column width");
         check(main.getControls().size() + side.getControls().size() == before.size(),
            "responsive changes retain exact option partition");
         check(option.getValidatedValue() != original, "resizing dock preserves pending values");
      }

      controller.close();
      check(controller.detachedList() == null && access.prismpanel$mainOptions().getControls().size() == before.size(),
         "closing restores all native controls without duplication");
      check(screen.children().contains(access.prismpanel$mainOptions()), "closing restores the main column");
      // From closed, the first toggle opens and the second closes the dock; the third toggle after
      // the check reopens it for the value and tooltip checks that follow.
      controller.toggle(mod);
      controller.toggle(mod);
      check(controller.detachedList() == null, "second header-button activation closes the dock");
      check(option.getValidatedValue() != original, "dock toggle never applies or undoes values");
      controller.toggle(mod);

      // The value round only runs when the docked add-on has an integer option.
      IntegerOption integer = addonOptions.stream().filter(IntegerOption.class::isInstance)
         .map(IntegerOption.class::cast).findFirst().orElse(null);
      if (integer != null) {
         int initial = integer.getValidatedValue();
         SteppedValidator range = integer.getSteppedValidator();
         // The new value is whichever end of the range differs from the current one: at the
         // minimum it moves to the maximum, otherwise to the minimum.
         int changed = initial == range.min() ? range.max() : range.min();
         integer.modifyValue(changed);
         check(integer.hasChanged(), "native add-on option has an unapplied change");
         // Closing and reopening the dock rebuilds its list, and the unapplied value must come
         // back with it.
         controller.close();
         controller.toggle(mod);
         check(integer.getValidatedValue() == changed, "add-on value survives close and reopen");
         // Undo is resolved from the screen's native action buttons, so one activation must revert
         // both the docked integer and the main tracer option.
         FlatButtonWidget undo = SodiumActionButtons.resolve(screen).undo();
         undo.setFocused(true);
         check(undo.keyPressed(new KeyEvent(257, 0, 0)),
            "shared native Undo accepts keyboard action");
         check(integer.getValidatedValue() == initial && !integer.hasChanged(),
            "shared native Undo restores detached add-on option");
         check(option.getValidatedValue() == original,
            "same Undo also restores the main Sodium option");
         // Flipping the tracer again restores the pending state that the rest of this method and
         // the later groups expect.
         option.modifyValue(!original);
      }

      // The dock is open here because of the reopening toggle above, so detachedList returns a
      // list.
      ControlElement<?> dockControl = controller.detachedList().getControls().stream()
         .findFirst().orElse(null);
      if (dockControl != null) {
         // With null as the second argument, the tooltip area for a dock control must start to the
         // right of the dock's right edge.
         check(controller.tooltipAreaFor(dockControl, null).x() > controller.detachedList().getLimitX(),
            "detached tooltip anchor is outside its option column");
      }

      screen.resize(427, 240);
      // A Sodium category is always represented by the primary column, even
      // while another non-Sodium category is detached.
      Page primaryPage = globalMods.stream().filter(m -> !AddonPanelController.canDetach(m))
         .flatMap(m -> m.pages().stream()).findFirst().orElseThrow();
      // At 427 by 240 the dock replaces the main list, so jumping to a Sodium page must close the
      // dock and put the main list back.
      screen.jumpToPage(primaryPage);
      check(controller.detachedList() == null
         && screen.children().contains(access.prismpanel$mainOptions()),
         "compact sidebar navigation returns to main options instead of targeting a hidden column");
      // Restores the wide size so the next dock round, or the next group, starts from the same
      // layout.
      screen.resize(960, 540);
      PrismPanelClient.LOGGER.info(
         "PRISM_ADDON_DOCK_PASS: {} ({} registered add-ons), native partition/search/resize/navigation verified",
         mod.name(), addons.size());
   }

   /**
    * At 640 by 360, activates the sidebar language button by keyboard, then closes the language
    * screen and expects this same screen instance to be current again with the tracer still
    * pending. The final count confirms that the rebuild on return adds exactly one language
    * button.
    */
   private static void checkLanguageNavigation(Minecraft client, VideoSettingsScreen screen,
      BooleanOption option, boolean original) {
      screen.resize(640, 360);
      LanguageSidebarButton language = screen.children().stream()
         .filter(LanguageSidebarButton.class::isInstance)
         .map(LanguageSidebarButton.class::cast).findFirst().orElseThrow();
      language.setFocused(true);
      check(language.keyPressed(new KeyEvent(257, 0, 0)),
         "keyboard selection activates the language action");
      check(client.gui.screen() instanceof LanguageSelectScreen,
         "language action opens Minecraft's native language screen");
      check(option.getValidatedValue() != original,
         "opening Languages preserves pending Sodium values");
      // onClose is called on the language screen, which must hand control back to its parent, the
      // Sodium screen.
      client.gui.screen().onClose();
      check(client.gui.screen() == screen, "closing Languages returns to the same Sodium screen");
      check(option.getValidatedValue() != original,
         "returning from Languages preserves pending Sodium values");
      check(screen.children().stream().filter(LanguageSidebarButton.class::isInstance).count() == 1L,
         "returning rebuilds one language action without duplicates");
   }

   /**
    * Tests System Info as a panel inside the Sodium screen rather than a separate screen. It
    * covers keyboard opening at 960 by 540, the two hardware choices, GPU selection, the panel's
    * size and input isolation at four screen sizes, Escape, reopening, disposal on leaving the
    * screen, and mutual exclusion with the add-on dock. The first detachable add-on, if any, is
    * docked first so the test can show that opening System Info closes it.
    */
   private static void checkSystemNavigation(Minecraft client, VideoSettingsScreen screen,
      BooleanOption option, boolean original) {
      screen.resize(960, 540);
      SystemInfoButton button = screen.children().stream()
         .filter(SystemInfoButton.class::isInstance)
         .map(SystemInfoButton.class::cast).findFirst().orElseThrow();
      AddonPanelController controller = ((AddonPanelHost)screen).prismpanel$addonPanel();
      ModOptions addon = ConfigManager.CONFIG.getModOptions().stream()
         .filter(AddonPanelController::canDetach).findFirst().orElse(null);
      if (addon != null) {
         // Open an add-on dock first; opening System Info must close it.
         controller.toggle(addon);
      }
      button.setFocused(true);
      check(button.keyPressed(new KeyEvent(257, 0, 0)),
         "keyboard activation opens System Info");
      // The button must not change the current screen; the panel is instead added as a child of
      // the same screen.
      check(client.gui.screen() == screen,
         "System Info never replaces the native Sodium screen");
      SystemInfoPanel modal = controller.systemInfo();
      check(modal != null && screen.children().contains(modal),
         "System Info is a sibling widget in the settings page");
      check(controller.detachedList() == null && controller.detachedId() == null,
         "opening System Info closes the add-on dock");
      check(screen.children().contains(((SodiumPanelScreenAccessor)screen).prismpanel$mainOptions()),
         "wide System Info leaves native options interactive");
      // A new panel has no section chosen and is not sampling until a hardware choice is made.
      check(modal.selectedSection() == null && !modal.isSampling(),
         "chooser opens without selecting hardware or starting sensors");
      List<SystemInfoPanel.SectionButton> choices = modal.children().stream()
         .filter(SystemInfoPanel.SectionButton.class::isInstance)
         .map(SystemInfoPanel.SectionButton.class::cast).toList();
      check(choices.size() == 2, "exactly two hardware choices below System Info");
      // The first choice is the GPU, as the next check shows by expecting the GPU section.
      choices.getFirst().setFocused(true);
      check(choices.getFirst().keyPressed(new KeyEvent(257, 0, 0)),
         "GPU choice accepts keyboard activation");
      check(modal.selectedSection() == SystemInfoPanel.Section.GPU,
         "only GPU detail appears after selection");
      // Two calls returning the same object show that the hardware inventory request is made once
      // and reused.
      check(HardwareSnapshot.request() == HardwareSnapshot.request(),
         "inventory future is cached, not polled");

      for (int[] size : new int[][] {{427, 240}, {640, 360}, {960, 540}, {1280, 720}}) {
         screen.resize(size[0], size[1]);
         OptionListWidget main = ((SodiumPanelScreenAccessor)screen).prismpanel$mainOptions();
         // At every size the panel must match the main list's width and share its bottom edge.
         check(modal.bounds().width() == main.getWidth(),
            "hardware panel matches option column width");
         check(modal.bounds().y() + modal.bounds().height() == main.getLimitY(),
            "hardware panel shares option bottom alignment");
         // Same rule as for the dock: the main list is a child only when the layout is not
         // compact.
         check(screen.children().contains(main) != controller.isCompact(),
            "hardware replacement removes covered inputs only on narrow windows");
         if (controller.isCompact()) {
            try {
               // Call Sodium's private hover update directly and inspect the
               // tooltip's hovered element.
               Method update = VideoSettingsScreen.class.getDeclaredMethod(
                  "updateControls", int.class, int.class);
               update.setAccessible(true);
               // A point 8 units in and 4 down from the first main control lies on that control,
               // which the compact panel covers; after the hover update the tooltip must have no
               // hovered element. The method and field are looked up by name, so a missing name
               // throws instead of passing.
               ControlElement<?> control = main.getControls().getFirst();
               update.invoke(screen, control.getX() + 8, control.getY() + 4);
               ScrollableTooltip tooltip = ((SodiumPanelScreenAccessor)screen).prismpanel$tooltip();
               Field hovered = tooltip.getClass().getDeclaredField("hoveredElement");
               hovered.setAccessible(true);
               check(hovered.get(tooltip) == null,
                  "covered Sodium options cannot show tooltips over compact hardware panel");
            } catch (ReflectiveOperationException failure) {
               // Reflection failures become an AssertionError, so they end the run just like a
               // failed check.
               throw new AssertionError("compact tooltip isolation", failure);
            }
         }
         check(option.getValidatedValue() != original,
            "System Info resizing preserves pending settings");
         // Both keys must be handled by the panel at every size, with Home going back to the first
         // card before the next size.
         check(modal.keyPressed(new KeyEvent(269, 0, 0)), "End scrolls the hardware cards");
         check(modal.keyPressed(new KeyEvent(268, 0, 0)), "Home returns to the graphics card");
      }

      // Escape sent to the screen must be handled by the panel and leave the Sodium screen
      // current.
      check(screen.keyPressed(new KeyEvent(256, 0, 0)),
         "Escape closes only the hardware panel");
      check(client.gui.screen() == screen, "System Info returns to the same native Sodium screen");
      // modal still refers to the panel that Escape closed, so its sampler must have stopped.
      check(!modal.isSampling(), "closing hardware details stops its sampler");
      controller.toggleSystemInfo();
      SystemInfoPanel reopen = controller.systemInfo();
      // Reopening must show the chooser again even though GPU was selected before Escape.
      check(reopen.selectedSection() == null && !reopen.isSampling(),
         "reopening always returns to the two choices, not auto-open details");

      // Closing through the panel itself must not bring back the dock that System Info closed at
      // the start.
      reopen.onClose();
      check(controller.systemInfo() == null && controller.detachedList() == null,
         "closing System Info does not reopen the previous add-on dock");
      controller.toggleSystemInfo();
      SystemInfoPanel lifecyclePanel = controller.systemInfo();
      // Selects the first hardware choice so that leaving the screen happens with details open.
      lifecyclePanel.children().stream()
         .filter(SystemInfoPanel.SectionButton.class::isInstance)
         .map(SystemInfoPanel.SectionButton.class::cast).findFirst().orElseThrow()
         .onPress(new KeyEvent(257, 0, 0));
      // Making another screen current, with the Sodium screen as its parent, counts as leaving;
      // the panel must stop sampling and be cleared from the controller.
      client.gui.setScreen(new PrismPanelInfoScreen(screen));
      check(!lifecyclePanel.isSampling() && controller.systemInfo() == null,
         "leaving Sodium disposes embedded telemetry");
      // Closing the information screen returns to its parent, the same Sodium screen, with System
      // Info still closed.
      client.gui.screen().onClose();
      check(client.gui.screen() == screen && controller.systemInfo() == null,
         "returning to settings starts with System Info closed");
      // The reverse direction of the exclusion: System Info is opened first, and docking the
      // add-on must then close it.
      if (addon != null) {
         controller.toggleSystemInfo();
         controller.toggle(addon);
         check(controller.systemInfo() == null && controller.isDetached(addon),
            "opening an add-on closes System Info too");
         controller.close();
      }
      check(option.getValidatedValue() != original,
         "System Info does not apply or reset pending settings");
   }

   /**
    * The same round trip as language navigation, for the information button: keyboard activation
    * opens the PrismPanel information screen, closing it returns to this screen instance, pending
    * values survive, and exactly one button remains.
    */
   private static void checkInfoNavigation(Minecraft client, VideoSettingsScreen screen,
      BooleanOption option, boolean original) {
      screen.resize(640, 360);
      InfoSidebarButton info = screen.children().stream()
         .filter(InfoSidebarButton.class::isInstance)
         .map(InfoSidebarButton.class::cast).findFirst().orElseThrow();
      info.setFocused(true);
      check(info.keyPressed(new KeyEvent(257, 0, 0)),
         "keyboard selection activates the information action");
      check(client.gui.screen() instanceof PrismPanelInfoScreen,
         "information action opens the PrismPanel explanation");
      check(option.getValidatedValue() != original,
         "opening information preserves pending Sodium values");
      client.gui.screen().onClose();
      check(client.gui.screen() == screen, "closing information returns to the same Sodium screen");
      check(option.getValidatedValue() != original,
         "returning from information preserves pending Sodium values");
      check(screen.children().stream().filter(InfoSidebarButton.class::isInstance).count() == 1L,
         "returning keeps exactly one information action");
   }

   /**
    * Checks the native search widget at the current size: its place above the option column, its
    * width, Sodium's coffee and dismiss buttons beside it, and the inner input's geometry. It then
    * filters by the tracer option's name, clears the query with Escape, and gives focus back at
    * the end.
    */
   private static void checkSearch(VideoSettingsScreen screen, OptionListWidget options,
      BooleanOption option, boolean original) {
      SearchWidget search = screen.children().stream()
         .filter(SearchWidget.class::isInstance).map(SearchWidget.class::cast)
         .findFirst().orElseThrow();
      Dim2i bounds = screen.getDimensions();
      check(search.getClass() == SearchWidget.class, "original Sodium search widget retained");
      check(search.getX() == options.getX(), "search starts above the option column, not the sidebar");
      check(search.getY() == bounds.y() && search.getHeight() == 20,
         "native search height and vertical position preserved");
      // The search's bottom edge plus 5 must equal the top of the option list.
      check(search.getLimitY() + 5 == options.getY(), "five-unit clearance above options");
      // 133 units are held back at the container's right edge for the donation buttons. At 427 by
      // 240 the options start at 155, so the limit is 427 - 133 - 155 = 139, narrower than the
      // 219-unit column; at 960 by 540 it is 643 - 133 - 176 = 334, so the 259-unit column width
      // applies.
      int reserved = 133;
      check(search.getWidth() == Math.min(options.getWidth(),
         bounds.getLimitX() - reserved - search.getX()),
         "search fits the column and always respects Sodium's original donation buttons");
      check(search.getLimitX() <= options.getLimitX(), "search stays within the option column");
      check(!search.isMouseOver(search.getX() - 1, search.getY() + 10),
         "old sidebar position is outside search bounds");
      check(!search.isMouseOver(search.getLimitX() + 1, search.getY() + 10),
         "search hit bounds match its rendered width");
      // Sodium's coffee and dismiss actions are flat buttons on the search
      // row, to the right of Search.
      long topDonationParts = screen.children().stream()
         .filter(FlatButtonWidget.class::isInstance).map(FlatButtonWidget.class::cast)
         .filter(button -> button.getY() == search.getY() && button.getX() >= search.getLimitX())
         .count();
      check(topDonationParts == 2L,
         "Sodium's original donation action and dismiss button remain beside search");
      // Sorted by x, the first entry is the coffee action and the last the dismiss action; the
      // count above ensures there are exactly two.
      List<FlatButtonWidget> donationParts = screen.children().stream()
         .filter(FlatButtonWidget.class::isInstance).map(FlatButtonWidget.class::cast)
         .filter(button -> button.getY() == search.getY() && button.getX() >= search.getLimitX())
         .sorted(Comparator.comparingInt(Dimensioned::getX)).toList();
      // Coffee sits at width - 131 and is 100 wide; dismiss starts 3 units later at width - 28, is
      // 20 wide and ends at width - 8. At width 960 that is 829 to 929 and 932 to 952.
      check(donationParts.getFirst().getX()
         == screen.width - 8 - 20 - 3 - 100
         && donationParts.getFirst().getWidth() == 100,
         "original coffee action is pinned to the top-right corner");
      check(donationParts.getLast().getX() == donationParts.getFirst().getLimitX() + 3
            && donationParts.getLast().getWidth() == 20,
         "original dismiss action follows the coffee action with matching spacing");
      check(donationParts.getLast().getLimitX() == screen.width - 8,
         "adjacent donation controls finish at the screen's top-right inset");
      // Any flat button on the search row, not only those to its right, must start at or after the
      // search's right edge.
      for (GuiEventListener widget : screen.children()) {
         if (widget instanceof FlatButtonWidget button && button.getY() == search.getY()) {
            check(search.getLimitX() <= button.getX(), "search does not overlap top-right buttons");
         }
      }
      EditBox input = search.children().stream().filter(EditBox.class::isInstance)
         .map(EditBox.class::cast).findFirst().orElseThrow();
      // The visible icon is a label, not a hidden Enter/mouse target.
      check(search.children().stream().noneMatch(FlatButtonWidget.class::isInstance),
         "no search clear button or invisible mouse/keyboard target remains");
      // The input starts 19 units in and ends 7 units before the search's right edge; at 427 by
      // 240, a 139-wide search at x 155 gives an input from x 174 that is 294 - 174 - 7 = 113
      // wide.
      check(input.getX() == search.getX() + 19 && input.getWidth() > 0,
         "search input leaves room for the custom leading icon");
      check(input.getWidth() == search.getLimitX() - input.getX() - 7,
         "search reclaims the clear button area with seven-unit right padding");
      // The row count before filtering, used to show that typing shrinks the list and Escape
      // restores it.
      int unfilteredCount = options.getControls().size();

      search.setFocused(true);
      check(search.isSearching(), "native search can receive keyboard focus");
      // Typing the option's display name fills the query, and the heading check right after
      // confirms the filtered list also lacks the Sodium heading.
      input.setValue(option.getName().getString());
      checkNoSodiumOptionHeading(options);
      check(options.getControls().stream().anyMatch(control -> control.getOption() == option),
         "search returns the requested option");
      check(options.getControls().size() < unfilteredCount, "native search filters the option list");
      check(search.children().stream().noneMatch(FlatButtonWidget.class::isInstance),
         "typing does not restore the clear button");
      // SearchFocusSmokeTest runs while the query is still set and returns how many checks it
      // made, which are added to this class's total.
      checks += SearchFocusSmokeTest.run(screen);
      // Escape on the focused search must be handled and leave an empty query and the full list.
      check(search.keyPressed(new KeyEvent(256, 0, 0)),
         "Escape clears focused search without the button");
      checkNoSodiumOptionHeading(options);
      check(options.getControls().size() == unfilteredCount, "clearing search restores the native option list");
      check(input.getValue().isEmpty(),
         "clear action leaves an empty query across supported Sodium versions");
      check(option.getValidatedValue() != original, "searching and clearing preserve pending settings");
      // Leave the fixture without focus so remaining smoke-test actions are not
      // redirected into this widget.
      search.setFocused(null);
      // The call above takes the child-listener overload, because null cannot be a boolean, and
      // clears the focused child; this call clears the widget's own focus flag.
      search.setFocused(false);
   }

   /**
    * Fails when any mod header in the option list has an icon in the "sodium" namespace; headers
    * without an icon are ignored.
    */
   private static void checkNoSodiumOptionHeading(OptionListWidget options) {
      check(options.children().stream()
         .filter(SodiumOptionModHeaderAccessor.class::isInstance)
         .map(SodiumOptionModHeaderAccessor.class::cast)
         .noneMatch(header -> {
            Identifier icon = header.prismpanel$getIcon();
            return icon != null && "sodium".equals(icon.getNamespace());
         }),
         "Sodium heading above General is absent from the option panel");
   }

   /**
    * Every assertion goes through here. It counts the call first, so the logged total includes a
    * failing check, then throws an AssertionError with the run's prefix. Nothing in this class
    * catches that error apart from the finally cleanup in tick, so one failure ends the whole run.
    */
   private static void check(boolean passed, String message) {
      checks++;
      if (!passed) {
         throw new AssertionError("Prism left alignment: " + message);
      }
   }
}
