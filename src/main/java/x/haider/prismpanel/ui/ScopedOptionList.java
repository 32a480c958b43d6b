/*
 * Lets an option list be scoped to one config id and expose its raw filter.
 */
package x.haider.prismpanel.ui;

import java.util.List;

import net.caffeinemc.mods.sodium.client.config.structure.Option;

public interface ScopedOptionList {
    void prismpanel$scope(String configId, boolean includeOnly);

    List<Option.OptionNameSource> prismpanel$rawFilter();
}
