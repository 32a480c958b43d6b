// Stand-in for Fabric Loader: the loader behind FabricLoader.getInstance(), built from the fabric.mod.json files on the class path.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private volatile Path gameDir = Path.of("run");
    private Map<String, Mod> mods;
    private final Map<String, Object> entrypointInstances = new HashMap<>();

    private FabricLoaderImpl() {
    }

    /** Set by the launcher before any entrypoint runs. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
    }

    @Override
    public Path getConfigDir() {
        Path config = gameDir.resolve("config");
        try {
            Files.createDirectories(config);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create " + config, e);
        }
        return config;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods().get(id));
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods().containsKey(id);
    }

    @Override
    public synchronized <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> result = new ArrayList<>();
        for (Mod mod : mods().values()) {
            for (String className : mod.json.entrypoints.getOrDefault(key, List.of())) {
                Object instance = entrypointInstances.get(className);
                if (instance == null) {
                    instance = instantiate(className, mod);
                    entrypointInstances.put(className, instance);
                }
                if (!type.isInstance(instance)) {
                    throw new IllegalStateException("Entrypoint '" + key + "' of mod " + mod.json.id + ": "
                            + className + " is not a " + type.getName());
                }
                T entrypoint = type.cast(instance);
                result.add(new EntrypointContainer<T>() {
                    @Override
                    public T getEntrypoint() {
                        return entrypoint;
                    }

                    @Override
                    public ModContainer getProvider() {
                        return mod;
                    }
                });
            }
        }
        return result;
    }

    private static Object instantiate(String className, Mod mod) {
        try {
            Class<?> type = Class.forName(className, true, FabricLoaderImpl.class.getClassLoader());
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A class that cannot be created fails here with IllegalStateException, whereas Fabric
            // Loader reports entrypoint creation failures as EntrypointException.
            throw new IllegalStateException("Cannot create entrypoint " + className + " of mod " + mod.json.id, e);
        }
    }

    private synchronized Map<String, Mod> mods() {
        if (mods == null) {
            Map<String, Mod> byId = new LinkedHashMap<>();
            for (ModJson json : ModJson.all()) {
                byId.put(json.id, new Mod(json));
            }
            mods = byId;
        }
        return mods;
    }

    private static final class Mod implements ModContainer, ModMetadata, Version {
        private final ModJson json;

        private Mod(ModJson json) {
            this.json = json;
        }

        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public String getId() {
            return json.id;
        }

        @Override
        public String getName() {
            return json.name;
        }

        @Override
        public Version getVersion() {
            return this;
        }

        @Override
        public String getFriendlyString() {
            return json.version;
        }

        @Override
        public String toString() {
            return json.id + " " + json.version;
        }
    }
}
