// Stand-in for Fabric Loader: the client entrypoint interface that a mod's "client" entrypoint implements.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
