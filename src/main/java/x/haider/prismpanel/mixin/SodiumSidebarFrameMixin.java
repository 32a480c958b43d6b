/*
 * Replaces Sodium's sidebar background gradient with SidebarFrame's rounded frame, drawn from the
 * same corner coordinates.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.ui.SidebarFrame;

@Mixin(value = PageListWidget.class, remap = false)
public abstract class SodiumSidebarFrameMixin {
    /**
     * Replaces Sodium's sidebar background gradient with a rounded frame that extends 36 pixels below the given area.
     */
    @Inject(
            method = "renderBackgroundGradient",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void prismpanel$roundedFrame(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2,
            CallbackInfo callback) {
        int sidebarWidth = x2 - x1;
        // The height gains 36 pixels over the given span: y1 = 0 and y2 = 200 draw a frame 236
        // tall.
        int visibleHeight = y2 - y1 + 36;
        SidebarFrame.draw(graphics, x1, y1, sidebarWidth, visibleHeight);
        // Cancelling at HEAD means the native gradient never runs.
        callback.cancel();
    }
}
