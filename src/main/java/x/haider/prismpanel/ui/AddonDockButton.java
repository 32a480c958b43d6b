/*
 * A sidebar dock button that toggles a mod's detached panel through AddonPanelController. It stays
 * at a fixed offset below its header widget, ignores pointer hits above the pinned brand area, and
 * draws an arrow that flips while the panel is open.
 */
package x.haider.prismpanel.ui;

import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.FlatButtonWidget;
import net.caffeinemc.mods.sodium.client.util.Dim2i;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class AddonDockButton extends FlatButtonWidget {
	private final AddonPanelController controller;
	private final ModOptions mod;
	private final AbstractWidget header;
	private final int headerOffsetY;

	public AddonDockButton(Dim2i dim, AddonPanelController controller, ModOptions mod, AbstractWidget header) {
		super(dim, Component.translatable("prismpanel.dock.toggle", mod.name()), () -> controller.toggle(mod), false, false);
		this.controller = controller;
		this.mod = mod;
		this.header = header;
		// The vertical gap to the header is captured once, e.g. 40 - 30 = 10, so getY follows the
		// header as the list scrolls.
		this.headerOffsetY = dim.y() - header.getDimensions().y();
	}

	public ModOptions mod() {
		return this.mod;
	}

	@Override
	public int getY() {
		return this.header.getY() + this.headerOffsetY;
	}

	@Override
	public boolean isMouseOver(double mx, double my) {
		// Above the pinned content top the button is covered, so hits there are refused.
		if (this.header instanceof AddonBrandHeader brand
				&& my < PinnedSidebarBrand.contentTop(brand.prismpanel$parent())) {
			return false;
		}

		return super.isMouseOver(mx, my);
	}

	public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
		boolean open = this.controller.isDetached(this.mod);
		// Hover or focus gives the strongest tint, an open panel a lighter one, otherwise none.
		float hover = isMouseOver(mx, my) || isFocused() ? 0.35f : open ? 0.18f : 0.0f;
		SidebarFrame.drawAction(g, getX(), getY(), getWidth(), getHeight(), hover);
		g.centeredText(Minecraft.getInstance().font, open ? "‹" : "›", getX() + getWidth() / 2, getY() + 4, 0xFFD4E4DC);
	}
}
