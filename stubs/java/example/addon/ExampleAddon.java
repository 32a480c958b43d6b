// Example Sodium add-on (stand-in): registers one options page through Sodium's "sodium:config_api_user" entrypoint.
package example.addon;

import java.util.List;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.caffeinemc.mods.sodium.api.config.option.SteppedValidator;
import net.caffeinemc.mods.sodium.client.config.structure.BooleanOption;
import net.caffeinemc.mods.sodium.client.config.structure.IntegerOption;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ExampleAddon implements ConfigEntryPoint {
    // The add-on's own settings, kept in memory only.
    static boolean sparkleTrail = true;
    static int sparkleDensity = 40;

    @Override
    public List<Page> createPages() {
        BooleanOption trail = new BooleanOption(id("sparkle_trail"), text("sparkle_trail.name"),
                text("sparkle_trail.tooltip"), OptionImpact.LOW, null,
                () -> sparkleTrail, value -> sparkleTrail = value);
        IntegerOption density = new IntegerOption(id("sparkle_density"), text("sparkle_density.name"),
                text("sparkle_density.tooltip"), OptionImpact.MEDIUM, null,
                new SteppedValidator(0, 100, 5), value -> Component.translatable("example-addon.options.unit.per_second", value),
                () -> sparkleDensity, value -> sparkleDensity = value);
        OptionGroup group = new OptionGroup(text("groups.trail"), List.of(trail, density));
        return List.of(new Page(text("pages.sparkles"), List.of(group)));
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("example-addon", path);
    }

    private static Component text(String key) {
        return Component.translatable("example-addon.options." + key);
    }
}
