/*
 * Takes over Sodium's page-list entries so they draw as PrismPanel sidebar buttons. Before the
 * superclass constructor sees the row rectangle, it is replaced with the inset rectangle from
 * SidebarButtonLayout. One interaction animation per entry is shared by two callers: activation
 * through SidebarNavigationEntry starts it, and each frame's render advances it with hover, focus,
 * selection, enabled and visible state. The frame's result is then handed to SidebarButton.
 */
package x.haider.prismpanel.mixin;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import net.caffeinemc.mods.sodium.client.gui.ColorTheme;
import net.caffeinemc.mods.sodium.client.gui.widgets.CenteredFlatWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.layout.SidebarButtonLayout;
import x.haider.prismpanel.ui.SidebarButton;
import x.haider.prismpanel.ui.SidebarNavigationEntry;

@Mixin(targets = "net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget$PageEntryWidget", remap = false)
public abstract class SodiumSidebarButtonMixin extends CenteredFlatWidget implements SidebarNavigationEntry {
    /**
     * Both activation and per-frame updates pass System.nanoTime, so the animation sees a single
     * clock.
     */
    @Unique private final SidebarInteractionAnimation prismpanel$interaction = new SidebarInteractionAnimation();

    protected SodiumSidebarButtonMixin(Dim2i dim, Component label, boolean selectable, ColorTheme theme) {
        super(dim, label, selectable, theme);
    }

    /**
     * This edits the first Dim2i constructor argument at HEAD. The method is static because it
     * runs before the object is constructed. require = 1 makes applying the mixin fail if the
     * target is not found.
     */
    @ModifyVariable(
            method = "<init>",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            remap = false,
            require = 1
    )
    private static Dim2i prismpanel$insetButton(Dim2i row) {
        // The widget's stored position and size become the inset button rectangle rather than the
        // full row.
        var button = SidebarButtonLayout.inside(row.x(), row.y(), row.width(), row.height());
        return new Dim2i(button.x(), button.y(), button.width(), button.height());
    }

    @Override
    public void prismpanel$animateActivation() {
        var state = (CenteredFlatWidgetAccessor) this;
        // Disabled or hidden entries ignore activation, so they never start the animation.
        if (state.prismpanel$isEnabled() && state.prismpanel$isVisible()) {
            prismpanel$interaction.activate(System.nanoTime());
        }
    }

    /**
     * Draws the page entry with PrismPanel's sidebar button instead of Sodium's flat widget.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        var accessor = (CenteredFlatWidgetAccessor) this;
        // Hover is recomputed every frame and forced false while hidden, so a hidden entry cannot
        // keep a stale hover.
        this.hovered = accessor.prismpanel$isVisible() && this.isMouseOver(mouseX, mouseY);
        // The update runs before the visibility return, so the animation keeps tracking state
        // while the entry is hidden.
        var interaction = prismpanel$interaction.update(
                System.nanoTime(),
                this.hovered,
                this.isFocused(),
                accessor.prismpanel$isSelected(),
                accessor.prismpanel$isEnabled(),
                accessor.prismpanel$isVisible()
        );

        if (!accessor.prismpanel$isVisible()) return;

        SidebarButton.draw(
                graphics,
                this.font,
                accessor.prismpanel$getLabel(),
                this.getX(),
                this.getY(),
                this.getWidth(),
                this.getHeight(),
                accessor.prismpanel$isSelected(),
                interaction,
                accessor.prismpanel$isEnabled()
        );

        // The pointing-hand cursor is requested only for entries that are both hovered and
        // enabled.
        if (this.hovered && accessor.prismpanel$isEnabled()) {
            graphics.requestCursor(CursorTypes.POINTING_HAND);
        }
    }
}
