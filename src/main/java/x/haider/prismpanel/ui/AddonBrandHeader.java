/*
 * Exposes a mod's options and the page list that holds its header.
 */
package x.haider.prismpanel.ui;

import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;

public interface AddonBrandHeader {
	ModOptions prismpanel$mod();

	PageListWidget prismpanel$parent();
}
