/*
 * Generates getters for four private widgets of Sodium's video settings screen: its main option
 * list, page list, search widget and tooltip. Other code can then reach them by casting the screen
 * to this interface.
 */
package x.haider.prismpanel.mixin;

import net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen;
import net.caffeinemc.mods.sodium.client.gui.widgets.OptionListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.ScrollableTooltip;
import net.caffeinemc.mods.sodium.client.gui.widgets.SearchWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = VideoSettingsScreen.class, remap = false)
public interface SodiumPanelScreenAccessor {
	@Accessor("optionList")
	OptionListWidget prismpanel$mainOptions();

	@Accessor("pageList")
	PageListWidget prismpanel$pages();

	@Accessor("searchWidget")
	SearchWidget prismpanel$search();

	@Accessor("tooltip")
	ScrollableTooltip prismpanel$tooltip();
}
