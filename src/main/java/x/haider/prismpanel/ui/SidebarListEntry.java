/*
 * Exposes the Sodium page list widget that a sidebar entry reports as its parent.
 */
package x.haider.prismpanel.ui;

import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;

public interface SidebarListEntry {
    PageListWidget prismpanel$parent();
}
