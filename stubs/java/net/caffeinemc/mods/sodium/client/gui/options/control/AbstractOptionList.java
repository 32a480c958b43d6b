// Stand-in for Sodium: a scrollable list of option controls.
package net.caffeinemc.mods.sodium.client.gui.options.control;

import net.caffeinemc.mods.sodium.client.util.Dim2i;

public abstract class AbstractOptionList extends AbstractScrollable {
    protected AbstractOptionList(Dim2i dim) {
        super(dim);
    }
}
