/*
 * Ends search text entry on the Sodium video settings screen when a click lands outside the search
 * widget. The hook runs after the screen's own mouseClicked has returned, so the normal click
 * handling happens first and focus is adjusted afterwards. Clicks are ignored while a prompt is
 * showing, and clicks on the search widget itself are ignored.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = VideoSettingsScreen.class, remap = false)
public abstract class SearchFocusCompatibilityMixin {
    @Shadow private SearchWidget searchWidget;

    @Inject(method = "mouseClicked", at = @At("RETURN"), remap = false)
    private void prismpanel$blurSearchOutside(
            MouseButtonEvent event,
            boolean doubleClick,
            CallbackInfoReturnable<Boolean> callback
    ) {
        VideoSettingsScreen screen = (VideoSettingsScreen) (Object) this;
        if (
                screen.getPrompt() == null
                        && searchWidget != null
                        && !searchWidget.isMouseOver(event.x(), event.y())
        ) {
            // Clears the widget's focused child first and then its own focus flag, so the inner
            // text box and the widget both stop holding focus.
            searchWidget.setFocused(null);
            searchWidget.setFocused(false);
            // The screen's focus is cleared only if it still points at the search widget, so focus
            // the click gave to another widget is kept.
            if (screen.getFocused() == searchWidget) screen.setFocused(null);
        }
    }
}
