/*
 * Restyles Sodium's search widget as a rounded field. Reported dimensions use the width recorded
 * by the last rebuild. After each rebuild, the clear button is taken out of the widget's child
 * lists, hidden and disabled, and SearchFieldLayout repositions the edit box, which also gets new
 * text colours. During rendering, a rounded frame and icon are drawn first, the clear button's
 * draw call is dropped, and the final argument of the native fill call is replaced with 0.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractParentWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import x.haider.prismpanel.animation.SidebarInteractionAnimation;
import x.haider.prismpanel.layout.SearchFieldLayout;
import x.haider.prismpanel.ui.SidebarFrame;

@Mixin(value = SearchWidget.class, remap = false)
public abstract class SodiumSearchBoundsMixin extends AbstractParentWidget {
	@Shadow
	private int lastRebuildWidth;

	@Shadow
	private EditBox searchBox;

	@Shadow
	private FlatButtonWidget clearButton;

	@Unique
	private final SidebarInteractionAnimation prismpanel$interaction = new SidebarInteractionAnimation();

	protected SodiumSearchBoundsMixin(Dim2i dim) {
		super(dim);
	}

	/**
	 * Overrides the inherited getter rather than injecting into it. Once a rebuild has recorded a
	 * positive width, that width replaces the stored one while x, y and height are kept; before
	 * that, the stored dimensions are returned unchanged.
	 */
	@Override
	public Dim2i getDimensions() {
		Dim2i initial = super.getDimensions();
		if (this.lastRebuildWidth <= 0) return initial;
		return new Dim2i(initial.x(), initial.y(), this.lastRebuildWidth, initial.height());
	}

	@Inject(method = "rebuildForWidth", at = @At("TAIL"), remap = false)
	private void prismpanel$refineTextLayout(int width, CallbackInfo ci) {
		var parent = (AbstractParentWidgetInvoker) this;
		// Removing the button from both child lists stops it from receiving events and from being
		// drawn through the parent.
		parent.prismpanel$eventChildren().remove(this.clearButton);
		parent.prismpanel$renderableChildren().remove(this.clearButton);
		this.clearButton.setVisible(false);
		this.clearButton.setEnabled(false);

		// The layout spans from the widget's x to x plus the rebuild width.
		var layout = SearchFieldLayout.inside(this.getX(), this.getX() + width);
		this.searchBox.setX(layout.inputX());
		this.searchBox.setWidth(layout.inputWidth());
		this.searchBox.setTextColor(0xFFF2F2F2);
		this.searchBox.setTextColorUneditable(0xFF888888);
		this.searchBox.setTextShadow(true);
	}

	/**
	 * The empty body drops the clear button's draw call. require and allow of 1 demand exactly one
	 * such call site.
	 */
	@Redirect(
		method = "extractRenderState",
		at = @At(value = "INVOKE", target = "Lnet/caffeinemc/mods/sodium/client/gui/widgets/FlatButtonWidget;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V"),
		remap = false,
		require = 1,
		allow = 1
	)
	private void prismpanel$omitSearchClearButton(FlatButtonWidget button, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
	}

	@Inject(method = "extractRenderState", at = @At("HEAD"), remap = false)
	private void prismpanel$drawRoundedSearch(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		Dim2i bounds = this.getDimensions();
		boolean hovered = bounds.containsCursor(mouseX, mouseY);
		// Focus here means the widget is actively searching, which forces full highlight and the
		// brightest icon.
		boolean focused = ((SearchWidget) (Object) this).isSearching();
		SidebarInteractionAnimation.Frame state = this.prismpanel$interaction.update(System.nanoTime(), hovered, focused, false, true, true);
		SidebarFrame.drawSearch(graphics, bounds.x(), bounds.y(), bounds.width(), bounds.height(), focused ? 1.0f : state.highlight());
		// The icon sits 5 px from the top-left corner, with intensity 0.95 while searching, 0.84
		// when hovered and 0.66 otherwise.
		SidebarFrame.drawSearchIcon(graphics, bounds.x() + 5, bounds.y() + 5, focused ? 0.95f : hovered ? 0.84f : 0.66f);
	}

	@ModifyArg(
		method = "extractRenderState",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;fill(IIIII)V", remap = true),
		index = 4,
		remap = false,
		require = 1,
		allow = 1
	)
	private int prismpanel$hideSquareBackground(int original) {
		return 0;
	}
}
