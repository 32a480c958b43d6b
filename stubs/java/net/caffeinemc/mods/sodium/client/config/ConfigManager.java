// Stand-in for Sodium: builds the one config of Sodium's own options plus those of every add-on.
package net.caffeinemc.mods.sodium.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.caffeinemc.mods.sodium.api.config.option.SteppedValidator;
import net.caffeinemc.mods.sodium.client.SodiumClientMod;
import net.caffeinemc.mods.sodium.client.config.structure.BooleanOption;
import net.caffeinemc.mods.sodium.client.config.structure.Config;
import net.caffeinemc.mods.sodium.client.config.structure.IntegerOption;
import net.caffeinemc.mods.sodium.client.config.structure.ModOptions;
import net.caffeinemc.mods.sodium.client.config.structure.Option;
import net.caffeinemc.mods.sodium.client.config.structure.OptionGroup;
import net.caffeinemc.mods.sodium.client.config.structure.Page;
import net.caffeinemc.mods.sodium.client.gui.ColorTheme;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ConfigManager {
    private static final String ENTRYPOINT_KEY = "sodium:config_api_user";
    private static final String SODIUM_VERSION = "0.8.0";
    private static final int[] ADDON_THEMES = {0xFF78A9F2, 0xFFE8A75C, 0xFFC286E8, 0xFFE67C8B};

    public static final Config CONFIG = build();

    private ConfigManager() {
    }

    private static Config build() {
        List<ModOptions> mods = new ArrayList<>();
        mods.add(new ModOptions("sodium", "Sodium", SODIUM_VERSION, ColorTheme.DEFAULT,
                Identifier.fromNamespaceAndPath("sodium", "textures/gui/config-icon.png"), false, sodiumPages()));
        List<EntrypointContainer<ConfigEntryPoint>> addons =
                FabricLoader.getInstance().getEntrypointContainers(ENTRYPOINT_KEY, ConfigEntryPoint.class);
        for (EntrypointContainer<ConfigEntryPoint> addon : addons) {
            ModMetadata metadata = addon.getProvider().getMetadata();
            List<Page> pages;
            try {
                pages = addon.getEntrypoint().createPages();
            } catch (RuntimeException error) {
                throw new IllegalStateException("Add-on " + metadata.getId() + " failed to create its Sodium options", error);
            }
            if (pages == null || pages.isEmpty()) {
                continue;
            }
            ColorTheme theme = new ColorTheme(ADDON_THEMES[(mods.size() - 1) % ADDON_THEMES.length]);
            mods.add(new ModOptions(metadata.getId(), metadata.getName(), metadata.getVersion().getFriendlyString(),
                    theme, null, false, pages));
        }
        return new Config(mods);
    }

    /**
     * In Sodium, general and quality rows such as render distance, GUI scale, vsync and max
     * framerate are bound to Minecraft's own game options. Here they read and write fields of the
     * in-memory SodiumOptions, so changing them has no effect on the game.
     */
    private static List<Page> sodiumPages() {
        SodiumOptions o = SodiumClientMod.options();

        Page general = page("general",
                group(
                        integer("general.gui_scale", null, new SteppedValidator(0, 4, 1),
                                value -> value == 0 ? text("value.auto") : Component.translatable("sodium.options.unit.scale", value),
                                () -> o.guiScale, value -> o.guiScale = value),
                        bool("general.fullscreen", null, () -> o.fullscreen, value -> o.fullscreen = value),
                        bool("general.vsync", OptionImpact.VARIES, () -> o.vsync, value -> o.vsync = value),
                        integer("general.max_framerate", null, new SteppedValidator(10, 260, 10),
                                value -> value == 260 ? text("value.unlimited") : Component.translatable("sodium.options.unit.fps", value),
                                () -> o.maxFramerate, value -> o.maxFramerate = value)),
                group(
                        bool("general.view_bobbing", null, () -> o.viewBobbing, value -> o.viewBobbing = value),
                        bool("general.autosave_indicator", null,
                                () -> o.showAutosaveIndicator, value -> o.showAutosaveIndicator = value)));

        BooleanOption clouds = bool("quality.clouds", OptionImpact.LOW, () -> o.clouds, value -> o.clouds = value);
        Page quality = page("quality",
                group(
                        integer("quality.render_distance", OptionImpact.HIGH, new SteppedValidator(2, 32, 1),
                                value -> Component.translatable("sodium.options.unit.chunks", value),
                                () -> o.renderDistance, value -> o.renderDistance = value),
                        integer("quality.simulation_distance", OptionImpact.HIGH, new SteppedValidator(5, 32, 1),
                                value -> Component.translatable("sodium.options.unit.chunks", value),
                                () -> o.simulationDistance, value -> o.simulationDistance = value),
                        integer("quality.biome_blend", OptionImpact.LOW, new SteppedValidator(0, 7, 1),
                                value -> value == 0 ? text("value.off") : Component.translatable("sodium.options.unit.blocks", value),
                                () -> o.biomeBlendRadius, value -> o.biomeBlendRadius = value)),
                group(
                        clouds,
                        // Only meaningful while clouds are switched on (pending value, so the row follows the toggle).
                        new IntegerOption(id("quality.cloud_opacity"), name("quality.cloud_opacity"),
                                tooltip("quality.cloud_opacity"), OptionImpact.LOW, clouds::getValidatedValue,
                                new SteppedValidator(0, 100, 5), value -> Component.translatable("sodium.options.unit.percent", value),
                                () -> o.cloudOpacity, value -> o.cloudOpacity = value)));

        Page performance = page("performance",
                group(
                        integer("performance.chunk_builder_threads", OptionImpact.HIGH, new SteppedValidator(0, 8, 1),
                                value -> value == 0 ? text("value.default") : Component.literal(Integer.toString(value)),
                                () -> o.chunkBuilderThreads, value -> o.chunkBuilderThreads = value),
                        bool("performance.always_defer_chunk_updates", OptionImpact.HIGH,
                                () -> o.alwaysDeferChunkUpdates, value -> o.alwaysDeferChunkUpdates = value)),
                group(
                        bool("performance.entity_culling", OptionImpact.MEDIUM,
                                () -> o.useEntityCulling, value -> o.useEntityCulling = value),
                        bool("performance.fog_occlusion", OptionImpact.MEDIUM,
                                () -> o.useFogOcclusion, value -> o.useFogOcclusion = value),
                        bool("performance.animate_only_visible_textures", OptionImpact.HIGH,
                                () -> o.animateOnlyVisibleTextures, value -> o.animateOnlyVisibleTextures = value)));

        Page advanced = page("advanced",
                group(
                        integer("advanced.cpu_render_ahead_limit", OptionImpact.VARIES, new SteppedValidator(0, 9, 1),
                                value -> Component.translatable("sodium.options.unit.frames", value),
                                () -> o.cpuRenderAheadLimit, value -> o.cpuRenderAheadLimit = value),
                        bool("advanced.persistent_mapping", OptionImpact.MEDIUM,
                                () -> o.usePersistentMapping, value -> o.usePersistentMapping = value),
                        bool("advanced.no_error_context", OptionImpact.LOW,
                                () -> o.useNoErrorContext, value -> o.useNoErrorContext = value)));

        return List.of(general, quality, performance, advanced);
    }

    private static Page page(String key, OptionGroup... groups) {
        return new Page(text("pages." + key), List.of(groups));
    }

    private static OptionGroup group(Option... options) {
        return new OptionGroup(null, List.of(options));
    }

    private static BooleanOption bool(String path, OptionImpact impact, Supplier<Boolean> load, Consumer<Boolean> save) {
        return new BooleanOption(id(path), name(path), tooltip(path), impact, null, load, save);
    }

    private static IntegerOption integer(String path, OptionImpact impact, SteppedValidator range,
            IntFunction<Component> formatter, Supplier<Integer> load, Consumer<Integer> save) {
        return new IntegerOption(id(path), name(path), tooltip(path), impact, null, range, formatter, load, save);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("sodium", path);
    }

    private static Component name(String path) {
        return text(path + ".name");
    }

    private static Component tooltip(String path) {
        return text(path + ".tooltip");
    }

    private static Component text(String key) {
        return Component.translatable("sodium.options." + key);
    }
}
