// Stand-in for Fabric Loader (stubs/): the mods are the fabric.mod.json files on the class path, the
// game directory is the working directory.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public Optional<ModContainer> getModContainer(String id) {
        // Only mods with a fabric.mod.json on the class path are found; Fabric Loader also knows
        // minecraft, java and fabricloader.
        return mods.stream()
                .filter(mod -> mod.get("id").getAsString().equals(id))
                .findFirst()
                // The container gives its metadata, which gives the version from fabric.mod.json.
                .map(mod -> () -> () -> () -> mod.get("version").getAsString());
    }

    /** The fabric.mod.json of each mod found: the host reads its entrypoints and mixin configs. */
    public List<JsonObject> getMods() {
        return mods;
    }
}
