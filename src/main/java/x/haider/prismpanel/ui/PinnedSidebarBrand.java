/*
 * Locates the sidebar brand header whose mod is named "Sodium" and gives the y coordinate where
 * list content may start beneath it, so that entry stays on screen while the rest scrolls.
 */
package x.haider.prismpanel.ui;

import net.caffeinemc.mods.sodium.client.gui.widgets.AbstractWidget;
import net.caffeinemc.mods.sodium.client.gui.widgets.PageListWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;

/**
 * Owns the entries that remain in the sidebar after the list scrolls.
 */
public final class PinnedSidebarBrand {
    private static final int MASK_BOTTOM_GAP = 8;

    private PinnedSidebarBrand() {
    }

    public static boolean isPinned(Object entry) {
        return entry instanceof AddonBrandHeader header
                && header.prismpanel$mod() != null
                && "Sodium".equals(header.prismpanel$mod().name());
    }

    public static int contentTop(PageListWidget pages) {
        for (GuiEventListener child : pages.children()) {
            if (isPinned(child) && child instanceof AbstractWidget entry) {
                // Example: a header at y 40 with height 20 puts content at 40 + 20 + 8 = 68.
                return entry.getDimensions().y() + entry.getHeight() + MASK_BOTTOM_GAP;
            }
        }

        return pages.getY();
    }
}
