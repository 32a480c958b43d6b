/*
 * After the page list finishes rebuilding, each addon brand header whose mod can be detached is
 * narrowed by 31 pixels and gets an 18-by-18 AddonDockButton at its right end. Every button is
 * wired to the panel controller taken from the parent screen, which must implement AddonPanelHost.
 */
package x.haider.prismpanel.mixin;

import java.util.List;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.ui.AddonBrandHeader;
import x.haider.prismpanel.ui.AddonDockButton;
import x.haider.prismpanel.ui.AddonPanelController;
import x.haider.prismpanel.ui.AddonPanelHost;

@Mixin(value = PageListWidget.class, remap = false)
public abstract class SodiumAddonSidebarMixin {
    @Shadow private VideoSettingsScreen parent;

    @Inject(method = "rebuild", at = @At("TAIL"), remap = false)
    private void prismpanel$addDockButtons(CallbackInfo ci) {
        PageListWidget pages = (PageListWidget) (Object) this;
        AddonPanelController controller = ((AddonPanelHost) parent).prismpanel$addonPanel();

        // Iterates a copy because adding each dock button appends to this same children list.
        for (var child : List.copyOf(pages.children())) {
            if (!(child instanceof AddonBrandHeader brand) || !AddonPanelController.canDetach(brand.prismpanel$mod())) continue;

            var header = (AbstractWidget) child;
            // The right edge is read before the header is narrowed; read afterward, it would place
            // the button 31 pixels too far left.
            int right = header.getLimitX();
            // Example: a 24-high header ending at x=200 shrinks to end at 169, and its button
            // spans 171 to 189 at y+3; headers under 18 high get a vertical offset of 0.
            int rawY = header.getDimensions().y();
            ((SodiumAbstractWidgetDimensionsAccessor) header).prismpanel$setDimensions(new Dim2i(
                    header.getX(), rawY, Math.max(1, header.getWidth() - 31), header.getHeight()));

            ((AbstractParentWidgetInvoker) pages).prismpanel$addRenderableChild(new AddonDockButton(
                    new Dim2i(right - 29, rawY + Math.max(0, (header.getHeight() - 18) / 2), 18, 18),
                    controller,
                    brand.prismpanel$mod(),
                    header));
        }
    }
}
