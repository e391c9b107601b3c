/*
 * Checks /kreconnect replies line for line, reads the JSON file after each change to confirm it
 * was saved, and checks that ConfigManager.load restores those values, or the defaults once the
 * file is gone.
 */
package pl.draralix.reconnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.draralix.reconnect.Game.type;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import pl.draralix.reconnect.config.ConfigManager;
import pl.draralix.reconnect.config.ReconnectConfig;

class CommandsTest {

    @Test
    void bareCommandAndHelpShowTheHelp() {
        String help = type("/kreconnect");
        assertTrue(help.contains("kReconnect - Pomoc"), help);
        assertTrue(help.contains("/kreconnect mode <normal|anarchia> - Zmienia tryb"), help);
        // help prints exactly the same text as the bare command.
        assertEquals(help, type("/kreconnect help"));
    }

    @Test
    void toggleFlipsAutoReconnectAndSavesIt() throws IOException {
        // Forced off first since tests share one client and config file.
        Game.toggle(false);
        assertEquals("[kReconnect] Auto-reconnect: Wlaczony\n", type("/kreconnect toggle"));
        assertTrue(Files.readString(Game.CONFIG).contains("\"toggle\": true"));
        assertEquals("[kReconnect] Auto-reconnect: Wylaczony\n", type("/kreconnect toggle"));
        assertTrue(Files.readString(Game.CONFIG).contains("\"toggle\": false"));
    }

    @Test
    void modeTakesOnlyNormalOrAnarchiaAndTabSuggestsThem() throws IOException {
        assertEquals("[kReconnect] Tryb zmieniony na: anarchia\n", type("/kreconnect mode anarchia"));
        assertTrue(Files.readString(Game.CONFIG).contains("\"mode\": \"anarchia\""));
        // An invalid mode is refused and leaves anarchia both in memory and in the file.
        assertEquals("[error] [kReconnect] Nieprawidlowy tryb! Uzyj: normal lub anarchia\n", type("/kreconnect mode foo"));
        assertEquals("anarchia", ConfigManager.getConfig().mode);
        assertTrue(Files.readString(Game.CONFIG).contains("\"mode\": \"anarchia\""));
        // A line ending in a space after mode lists both modes, in this order.
        assertEquals("Suggestions: normal, anarchia\n", type("complete /kreconnect mode "));
        type("/kreconnect mode normal");
    }

    @Test
    void savedSettingsAreLoadedAtStartAndDefaultsWithoutAFile() throws IOException {
        Game.toggle(true);
        type("/kreconnect mode anarchia");
        ConfigManager.load();
        assertTrue(ConfigManager.getConfig().toggle);
        assertEquals("anarchia", ConfigManager.getConfig().mode);

        // With the file deleted, load falls back to the ReconnectConfig defaults: toggle off, mode
        // normal.
        Files.delete(Game.CONFIG);
        ConfigManager.load();
        ReconnectConfig defaults = ConfigManager.getConfig();
        assertFalse(defaults.toggle);
        assertEquals("normal", defaults.mode);
    }
}
