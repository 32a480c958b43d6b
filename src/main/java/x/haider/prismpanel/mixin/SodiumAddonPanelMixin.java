/*
 * Hooks the Sodium video settings screen so it hosts a PrismPanel addon-panel controller. The
 * controller is created lazily by the host getter, and every other hook here does nothing until it
 * exists. After that, search results are synced to the controller, and page jumps can be routed to
 * it. Tooltip and hover handling can be pointed at a different option list, covered options can be
 * hidden from hover, and Escape closes an open panel before it can close the screen.
 */
package x.haider.prismpanel.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.options.control.ControlElement;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import x.haider.prismpanel.ui.AddonPanelController;
import x.haider.prismpanel.ui.AddonPanelHost;

@Mixin(value = VideoSettingsScreen.class, remap = false)
public abstract class SodiumAddonPanelMixin implements AddonPanelHost {
    @Unique private AddonPanelController prismpanel$dock;

    @Override
    public AddonPanelController prismpanel$addonPanel() {
        // Lazy creation ties one controller to one screen instance. The screen is already fully
        // built when an outside caller first asks for it.
        if (prismpanel$dock == null) {
            prismpanel$dock = new AddonPanelController((VideoSettingsScreen) (Object) this);
        }
        return prismpanel$dock;
    }

    @Inject(method = "onSearchResults", at = @At("TAIL"), remap = false)
    private void prismpanel$searchBothColumns(List<Option.OptionNameSource> results, CallbackInfo callback) {
        // Runs after Sodium has applied the results, so the controller syncs against the updated
        // main list.
        if (prismpanel$dock != null) prismpanel$dock.syncSearch();
    }

    @Inject(method = "jumpToPage", at = @At("HEAD"), cancellable = true, remap = false)
    private void prismpanel$routeDetachedPage(Page page, CallbackInfo callback) {
        // Cancelling skips Sodium's own jump only when the controller reports it handled the page,
        // for example a page shown in a detached column.
        if (prismpanel$dock != null && prismpanel$dock.jumpToPage(page)) callback.cancel();
    }

    /**
     * Each read of the optionList field inside updateControls is replaced by whichever list the
     * controller picks for the mouse position. Tooltips then follow the column under the cursor.
     */
    @ModifyExpressionValue(
            method = "updateControls",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/caffeinemc/mods/sodium/client/gui/VideoSettingsScreen;optionList:Lnet/caffeinemc/mods/sodium/client/gui/widgets/OptionListWidget;"
            ),
            remap = false
    )
    private OptionListWidget prismpanel$tooltipColumn(
            OptionListWidget original,
            @Local(argsOnly = true, ordinal = 0) int mouseX,
            @Local(argsOnly = true, ordinal = 1) int mouseY
    ) {
        return prismpanel$dock == null
                ? original
                : prismpanel$dock.interactionList(original, mouseX, mouseY);
    }

    /**
     * While a system-info panel exists in compact mode, updateControls sees an empty control list,
     * so options hidden behind the panel get no hover or tooltip.
     */
    @ModifyExpressionValue(
            method = "updateControls",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/OptionListWidget;getControls()Ljava/util/List;"
            ),
            remap = false
    )
    private List<ControlElement> prismpanel$ignoreCoveredOptions(List<ControlElement> original) {
        return prismpanel$dock == null
                || prismpanel$dock.systemInfo() == null
                || !prismpanel$dock.isCompact()
                ? original
                : List.of();
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true, remap = false)
    private void prismpanel$closeDockOnEscape(KeyEvent input, CallbackInfoReturnable<Boolean> callback) {
        VideoSettingsScreen self = (VideoSettingsScreen) (Object) this;
        // 256 is the GLFW Escape key code. The dock closes only when a panel is open, no prompt is
        // showing and search is not taking text, so those cases keep their own Escape handling.
        if (
                input.key() == 256
                        && prismpanel$dock != null
                        && prismpanel$dock.hasPanel()
                        && self.getPrompt() == null
                        && !((SodiumPanelScreenAccessor) this).prismpanel$search().isSearching()
        ) {
            prismpanel$dock.close();
            // Returning true and cancelling skips the screen's own keyPressed, so this Escape
            // closes only the panel and not the screen.
            callback.setReturnValue(true);
        }
    }
}
