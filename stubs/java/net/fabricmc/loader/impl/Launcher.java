// Stand-in for Fabric Loader: the launcher that calls the mods' client entrypoints and runs the Minecraft stand-in's client.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.Minecraft;

/**
 * Start with the agent, which applies the mixins:
 * {@code java -javaagent:target/prismpanel-1.0.0-agent.jar -cp <classes and libraries> net.fabricmc.loader.impl.Launcher [--gameDir run]}
 */
public final class Launcher {
    private static Minecraft client;

    private Launcher() {
    }

    public static void main(String[] args) {
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if ("--gameDir".equals(args[i])) {
                if (i + 1 >= args.length) {
                    System.err.println("--gameDir needs a directory");
                    System.exit(2);
                }
                gameDir = Path.of(args[++i]);
            }
        }
        try {
            boot(gameDir).run();
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    /**
     * Calls every "client" entrypoint in mod order, then creates the client. Later calls return
     * the same client, whatever directory they name.
     */
    public static synchronized Minecraft boot(Path gameDir) {
        if (client != null) {
            return client;
        }
        if (!MixinAgent.isStarted()) {
            throw new IllegalStateException("The mixin agent is not running; start the JVM with -javaagent:<prismpanel-1.0.0-agent.jar>");
        }
        try {
            Files.createDirectories(gameDir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the game directory " + gameDir, e);
        }
        FabricLoaderImpl.INSTANCE.setGameDir(gameDir);
        for (EntrypointContainer<ClientModInitializer> entrypoint
                : FabricLoaderImpl.INSTANCE.getEntrypointContainers("client", ClientModInitializer.class)) {
            entrypoint.getEntrypoint().onInitializeClient();
        }
        client = new Minecraft(gameDir.toFile());
        return client;
    }
}
