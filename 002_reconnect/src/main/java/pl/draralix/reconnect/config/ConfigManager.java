/*
 * Keeps one ReconnectConfig in a static field and moves it to and from kreconnect.json in the
 * loader's config directory with Gson, pretty-printed. load replaces the held object and save
 * writes whatever getConfig returns at that moment, so changes go onto that object before save is
 * called.
 */
package pl.draralix.reconnect.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

import pl.draralix.reconnect.KReconnect;

/**
 * Keeps the ReconnectConfig as JSON in kreconnect.json in the config directory.
 */
public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("kreconnect.json");

    private static ReconnectConfig config = new ReconnectConfig();

    /**
     * Without a saved file the defaults of ReconnectConfig apply.
     */
    public static void load() {
        // Reset first so a missing file, or a read or parse error (only logged), leaves the
        // defaults instead of the previous config.
        config = new ReconnectConfig();
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                config = GSON.fromJson(reader, ReconnectConfig.class);
            } catch (IOException | JsonParseException e) {
                KReconnect.LOGGER.error("Failed to load config", e);
            }
        }
    }

    public static void save() {
        try {
            // Creates the config directory so the first save succeeds; an IO error is only logged.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            KReconnect.LOGGER.error("Failed to save config", e);
        }
    }

    public static ReconnectConfig getConfig() {
        return config;
    }
}
