// Stand-in for Fabric Loader (stubs/): a mod's client entrypoint, named in its fabric.mod.json.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
