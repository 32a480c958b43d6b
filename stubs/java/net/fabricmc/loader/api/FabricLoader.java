// Stand-in for Fabric Loader: the loader's public face, answered from the fabric.mod.json files on the class path.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Optional<ModContainer> getModContainer(String id);

    boolean isModLoaded(String id);

    <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type);

    Path getConfigDir();
}
