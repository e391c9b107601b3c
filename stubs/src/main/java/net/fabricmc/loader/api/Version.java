// Stand-in for Fabric Loader (stubs/): a mod's version.
package net.fabricmc.loader.api;

@FunctionalInterface
public interface Version {
    String getFriendlyString();
}
