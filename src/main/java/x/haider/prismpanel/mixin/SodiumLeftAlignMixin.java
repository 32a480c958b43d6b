/*
 * Widens and left-aligns Sodium's video settings screen and rearranges its controls. When the
 * screen dimensions are updated, it computes extra sidebar and option column widths and stores
 * them in two fields. The rebuild hooks then add those extras to literals in Sodium's code, so a
 * dimension update must come before rebuild for the extras to apply. During rebuild it shortens
 * the page list and option list, fits the search bar, and moves the donation buttons beside the
 * search bar. At the end it adds footer and system info buttons, places the action buttons and
 * rebuilds the addon panel.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.DonationButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.layout.ActionButtonCornerLayout;
import x.haider.prismpanel.layout.OptionColumnSizing;
import x.haider.prismpanel.layout.SearchBarLayout;
import x.haider.prismpanel.layout.SidebarFooterLayout;
import x.haider.prismpanel.layout.SidebarSizing;
import x.haider.prismpanel.layout.SidebarVerticalLayout;
import x.haider.prismpanel.layout.SystemInfoLayout;
import x.haider.prismpanel.ui.ActionButtonPresentation;
import x.haider.prismpanel.ui.AddonPanelHost;
import x.haider.prismpanel.ui.DonationButtonPresentation;
import x.haider.prismpanel.ui.InfoSidebarButton;
import x.haider.prismpanel.ui.LanguageSidebarButton;
import x.haider.prismpanel.ui.SodiumActionButtons;
import x.haider.prismpanel.ui.SystemInfoButton;

@Mixin(value = VideoSettingsScreen.class, remap = false)
public abstract class SodiumLeftAlignMixin {

    @Shadow private Dim2i dim;

    @Shadow private PageListWidget pageList;
    @Shadow private DonationButtonWidget donateButton;
    @Shadow private SearchWidget searchWidget;

    /**
     * Both extras start at zero, so until updateScreenDimensions runs, the rebuild hooks leave
     * Sodium's literals unchanged.
     */
    @Unique private int prismpanel$sidebarExtra;
    @Unique private int prismpanel$optionExtra;

    @Inject(method = "updateScreenDimensions", at = @At("TAIL"), remap = false)
    private void prismpanel$alignLeft(CallbackInfo ci) {
        // The left margin is at most 8 but never more than Sodium's own x, so a screen already
        // closer to the edge keeps its position.
        final int left = Math.min(8, dim.x());
        // Available width is everything right of that margin; an 854-wide screen with left 8 gives
        // 846.
        final int available = ((Screen) (Object) this).width - left;
        final int nativeContentWidth = dim.width();

        final var sizing = SidebarSizing.calculate(available, nativeContentWidth);
        prismpanel$sidebarExtra = sizing.extraWidth();
        final var optionSizing = OptionColumnSizing.calculate(available, nativeContentWidth, sizing.contentWidth());
        prismpanel$optionExtra = optionSizing.extraWidth();

        // Only x and width change; y and height keep Sodium's values.
        dim = new Dim2i(left, dim.y(), optionSizing.contentWidth(), dim.height());
    }

    /**
     * Each hook here uses require and allow of 1, so Mixin fails at load unless its target matches
     * exactly once in the method.
     */
    @ModifyConstant(
            method = "rebuild",
            constant = @Constant(intValue = 125),
            remap = false,
            require = 1,
            allow = 1
    )
    private int prismpanel$widerSidebar(int original) {
        // The 125 literal grows by the sidebar extra; the search bar hooks below pass this same
        // sum to SearchBarLayout, so the two stay in step.
        return original + prismpanel$sidebarExtra;
    }

    @ModifyConstant(
            method = "rebuild",
            constant = @Constant(intValue = 222),
            remap = false,
            require = 1,
            allow = 1
    )
    private int prismpanel$widerOptionColumn(int original) {
        return original + prismpanel$optionExtra;
    }

    @ModifyArg(
            method = "rebuild",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/PageListWidget;<init>(Lnet/caffeinemc/mods/sodium/client/util/Dim2i;Lnet/caffeinemc/mods/sodium/client/gui/VideoSettingsScreen;)V"
            ),
            index = 0,
            remap = false,
            require = 1,
            allow = 1
    )
    private Dim2i prismpanel$raiseSidebar(Dim2i original) {
        // Vertical position and height come from the raised layout, relative to the screen's
        // dim.y(). The height is then trimmed by the footer layout, so the language and info
        // buttons added at the end of rebuild fit below the page list.
        final var layout = SidebarVerticalLayout.raised(dim.y(), original.y(), original.height());
        return new Dim2i(
                original.x(),
                layout.y(),
                original.width(),
                SidebarFooterLayout.navigationHeight(layout.height())
        );
    }

    @ModifyArg(
            method = "rebuild",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/OptionListWidget;<init>(Lnet/minecraft/client/gui/screens/Screen;Lnet/caffeinemc/mods/sodium/client/util/Dim2i;Ljava/util/function/Consumer;)V"
            ),
            index = 1,
            remap = false,
            require = 1,
            allow = 1
    )
    private Dim2i prismpanel$reserveBottomRightActions(Dim2i original) {
        VideoSettingsScreen screen = (VideoSettingsScreen) (Object) this;
        var actions = ActionButtonCornerLayout.calculate(screen.width, screen.height);
        // Only the option list's height can shrink, to keep it clear of the bottom-right action
        // buttons; the original object is reused when nothing changes.
        int safeHeight = actions.safeOptionHeight(
                original.x(), original.y(), original.width(), original.height());
        return safeHeight == original.height()
                ? original
                : new Dim2i(original.x(), original.y(), original.width(), safeHeight);
    }

    @Inject(method = "rebuild", at = @At("TAIL"), remap = false)
    private void prismpanel$addLanguageFooter(CallbackInfo ci) {
        VideoSettingsScreen screen = (VideoSettingsScreen) (Object) this;
        // Footer buttons are placed from the page list's final bounds, so they sit directly under
        // the navigation trimmed in prismpanel$raiseSidebar.
        final var footer = SidebarFooterLayout.belowNavigation(
                pageList.getX(), pageList.getLimitY(), pageList.getWidth());
        final var language = footer.languageButton();
        final var info = footer.infoButton();
        screen.addRenderableWidget(new LanguageSidebarButton(
                screen, language.x(), language.y(), language.width(), language.height()));
        screen.addRenderableWidget(new InfoSidebarButton(
                screen, info.x(), info.y(), info.width(), info.height()));
        SodiumActionButtons buttons = SodiumActionButtons.resolve(screen);
        // Registering the undo, apply and done buttons gives them the roles the FlatButtonWidget
        // style mixin checks before replacing their rendering.
        ActionButtonPresentation.register(buttons.undo(), buttons.apply(), buttons.done());

        ActionButtonCornerLayout actions = ActionButtonCornerLayout.calculate(screen.width, screen.height);
        // All three buttons share the corner layout's y, width and height and differ only in x.
        prismpanel$moveAction(buttons.undo(), actions.undoX(), actions);
        prismpanel$moveAction(buttons.apply(), actions.applyX(), actions);
        prismpanel$moveAction(buttons.done(), actions.doneX(), actions);

        // The option column bounds start 3 pixels right of the page list; the right bound adds 219
        // plus the option extra.
        int optionRight = pageList.getLimitX() + 3 + 219 + prismpanel$optionExtra;
        var donation = (SodiumDonationButtonAccessor) donateButton;
        final int optionLeft = pageList.getLimitX() + 3;
        // This runs at TAIL, after prismpanel$placeDonationButtonBesideSearch has moved the
        // donation action, so the x read here is the repositioned one.
        var system = SystemInfoLayout.button(
                screen.width,
                optionLeft,
                optionRight,
                searchWidget.getY(),
                donation.prismpanel$getAction().getX());
        screen.addRenderableWidget(new SystemInfoButton(
                screen, system.x(), system.y(), system.width(), system.height()));
        ((AddonPanelHost) screen).prismpanel$addonPanel().rebuild();
    }

    /**
     * Only replaces the button's dimensions through the accessor; roles and handlers are left as
     * they are.
     */
    @Unique
    private static void prismpanel$moveAction(
            FlatButtonWidget button,
            int x,
            ActionButtonCornerLayout layout
    ) {
        ((SodiumAbstractWidgetDimensionsAccessor) button).prismpanel$setDimensions(new Dim2i(
                x, layout.y(), layout.buttonWidth(), layout.buttonHeight()));
    }

    @Inject(
            method = "rebuild",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/caffeinemc/mods/sodium/client/gui/VideoSettingsScreen;updateSearchWidgetWidth()V",
                    shift = At.Shift.BEFORE
            ),
            remap = false
    )
    private void prismpanel$keepOriginalDonationButtonVisible(CallbackInfo ci) {
        // Calls updateDisplay with true just before updateSearchWidgetWidth, so this refresh
        // happens ahead of the repositioning in the AFTER hook below.
        donateButton.updateDisplay((VideoSettingsScreen) (Object) this, true);
    }

    @Inject(
            method = "rebuild",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/caffeinemc/mods/sodium/client/gui/VideoSettingsScreen;updateSearchWidgetWidth()V",
                    shift = At.Shift.AFTER
            ),
            remap = false
    )
    private void prismpanel$placeDonationButtonBesideSearch(CallbackInfo ci) {
        VideoSettingsScreen screen = (VideoSettingsScreen) (Object) this;
        var parts = (SodiumDonationButtonAccessor) donateButton;
        FlatButtonWidget action = parts.prismpanel$getAction();
        FlatButtonWidget dismiss = parts.prismpanel$getDismiss();

        // Both parts are right-aligned with an 8-pixel margin on the search bar's row and height.
        // On an 854-wide screen, the hide button spans 826 to 846 and the 100-wide action spans
        // 723 to 823, leaving the 3-pixel gap.
        final int gap = 3;
        final int right = screen.width - 8;
        ((SodiumAbstractWidgetDimensionsAccessor) action).prismpanel$setDimensions(new Dim2i(
                right - 20 - gap - 100,
                searchWidget.getY(),
                100,
                searchWidget.getHeight()));
        ((SodiumAbstractWidgetDimensionsAccessor) dismiss).prismpanel$setDimensions(new Dim2i(
                right - 20,
                searchWidget.getY(),
                20,
                searchWidget.getHeight()));
        // Registration gives both parts the roles the flat button style mixin draws.
        DonationButtonPresentation.register(action, dismiss);
    }

    @ModifyArg(
            method = "rebuild",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/SearchWidget;<init>(Ljava/util/function/Consumer;Lnet/caffeinemc/mods/sodium/client/util/Dim2i;)V"
            ),
            index = 1,
            remap = false,
            require = 1,
            allow = 1
    )
    private Dim2i prismpanel$searchAboveOptions(Dim2i original) {
        // Keeps the search bar's y and height but takes its x and width from SearchBarLayout, fed
        // the widened 125 base and the option extra.
        final var layout = SearchBarLayout.calculate(
                original.x(),
                original.width(),
                125 + prismpanel$sidebarExtra,
                prismpanel$optionExtra);
        return new Dim2i(layout.x(), original.y(), layout.width(), original.height());
    }

    @ModifyArg(
            method = "updateSearchWidgetWidth",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/SearchWidget;updateWidgetWidth(I)V"
            ),
            index = 0,
            remap = false,
            require = 1,
            allow = 1
    )
    private int prismpanel$fitSearchToOptions(int availableWidth) {
        // Applies the same layout when Sodium later recomputes the search width, so width updates
        // follow the same rule as construction.
        return SearchBarLayout.calculate(
                dim.x(),
                availableWidth,
                125 + prismpanel$sidebarExtra,
                prismpanel$optionExtra).width();
    }

    @ModifyConstant(
            method = "rebuild",
            constant = @Constant(intValue = 422),
            remap = false,
            require = 1,
            allow = 1
    )
    private int prismpanel$reserveControlSpace(int original) {
        // The 422 literal grows by both extras together.
        return original + prismpanel$sidebarExtra + prismpanel$optionExtra;
    }
}
