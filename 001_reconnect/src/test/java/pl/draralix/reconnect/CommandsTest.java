/*
 * Checks each /kaqvureconnect subcommand by typing it, comparing the printed reply and reading
 * back the properties file the mod writes. All tests share one client and one config file, so a
 * test first sets any state it depends on, and a test that leaves anti-AFK on turns it off at the
 * end. A refused command must leave the last accepted value both saved and in memory, and a
 * freshly loaded ReconnectConfig must reproduce what the commands set.
 */
package pl.draralix.reconnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.draralix.reconnect.Game.type;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import pl.draralix.reconnect.alwaysflags.AlwaysFlagRegistry;
import pl.draralix.reconnect.config.ReconnectConfig;

class CommandsTest {

    /**
     * Reads the file back from disk, so the assertions check what the mod persisted rather than
     * what it holds in memory.
     */
    private static Properties saved() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Game.CONFIG)) {
            properties.load(reader);
        }
        return properties;
    }

    /**
     * Info prints nothing without a player, so this joins and runs one tick first. indexOf takes
     * the first "Flagi: ", so the cut gives the plain flags line only while that line comes before
     * "Always Flagi: ", which also contains the text.
     */
    private static String infoFlags() {
        Game.type("connect play.example.net");
        Game.ticks(1);
        String info = type("/kaqvureconnect info");
        return info.substring(info.indexOf("Flagi: "), info.indexOf("\n", info.indexOf("Flagi: ")));
    }

    @Test
    void bareCommandShowsTheHelp() {
        String help = type("/kaqvureconnect");
        assertTrue(help.contains("draralixReconnect • Pomoc"), help);
        assertTrue(help.contains("/kaqvureconnect delay <sekundy>"), help);
        assertTrue(help.contains("-sneak | -jump"), help);
    }

    @Test
    void toggleFlipsAutoReconnectAndSavesIt() throws IOException {
        // Forces the off state first, so each of the two toggles that follow has a known result to
        // check.
        Game.toggle(false);
        assertTrue(type("/kaqvureconnect toggle").contains("Reconnect został WŁĄCZONY"));
        assertEquals("true", saved().getProperty("toggleEnabled"));
        assertTrue(type("/kaqvureconnect toggle").contains("Reconnect został WYŁĄCZONY"));
        assertEquals("false", saved().getProperty("toggleEnabled"));
    }

    @Test
    void autologinSavesThePasswordAsTyped() throws IOException {
        // Everything after the subcommand, inner space included, is stored as one password.
        assertTrue(type("/kaqvureconnect autologin pass word").contains("Autologin został ustawiony!"));
        assertEquals("pass word", saved().getProperty("autologinPassword"));
    }

    @Test
    void flagsAreSavedOnlyWhenEveryFlagIsValidAndFinished() throws IOException {
        // -setslot 3 and -guiclick 0 each count as one action with their argument, giving 3.
        String set = type("/kaqvureconnect flag -setslot 3 -rightclick -guiclick 0");
        assertTrue(set.contains("Flagi zostały ustawione! (3 akcji)"), set);
        // An unknown flag, a -guiclick or -setslot with no argument, and several bad flags at once
        // (listed comma-separated) are all refused, and none of them replaces the set saved above.
        assertEquals("[error] [kaqvuReconnect] ➜ Znaleziono niepoprawną flagę: -bogus\n", type("/kaqvureconnect flag -leftclick -bogus"));
        assertTrue(type("/kaqvureconnect flag -rightclick -guiclick").contains("niepoprawną flagę: -guiclick"));
        assertTrue(type("/kaqvureconnect flag -a -setslot").contains("niepoprawne flagi: -a, -setslot"));
        assertEquals("-setslot 3 -rightclick -guiclick 0", saved().getProperty("flags"));
        assertEquals("Flagi: -setslot 3 -rightclick -guiclick 0", infoFlags());
    }

    @Test
    void alwaysFlagsAreValidated() throws IOException {
        assertTrue(type("/kaqvureconnect alwaysflag -sneak -jump").contains("Always flagi ustawione! (2 akcji)"));
        // One bad always flag refuses the whole list, so the valid -jump is not applied either and
        // the earlier pair stays saved and active.
        assertTrue(type("/kaqvureconnect alwaysflag -jump -fly").contains("Niepoprawne always flagi: -fly"));
        assertEquals("-sneak -jump", saved().getProperty("alwaysFlags"));
        assertEquals(List.of("-sneak", "-jump"), AlwaysFlagRegistry.getActiveFlags());
    }

    @Test
    void delayTakesOneToSixtySeconds() throws IOException {
        // Both bounds are accepted; the last accepted value, 1, is the one left saved.
        assertTrue(type("/kaqvureconnect delay 60").contains("Delay ustawiony na 60 sekund!"));
        assertTrue(type("/kaqvureconnect delay 1").contains("Delay ustawiony na 1 sekund!"));
        for (String outOfRange : List.of("0", "61", "-5")) {
            assertTrue(type("/kaqvureconnect delay " + outOfRange).contains("[error] [kaqvuReconnect] ➜ Delay musi być między 1 a 60 sekund!"));
        }
        // 99999999999 is beyond int range, so it fails as a number rather than as out of range.
        for (String notANumber : List.of("abc", "99999999999")) {
            assertTrue(type("/kaqvureconnect delay " + notANumber).contains("[error] [kaqvuReconnect] ➜ Podaj poprawną liczbę!"));
        }
        assertEquals("1", saved().getProperty("reconnectDelay"));
    }

    @Test
    void antiAfkTurnsOnAndOff() throws IOException {
        assertTrue(type("/kaqvureconnect anti-afk on").contains("Anti-AFK został WŁĄCZONY"));
        assertEquals("true", saved().getProperty("antiAfkEnabled"));
        assertTrue(type("/kaqvureconnect anti-afk off").contains("Anti-AFK został WYŁĄCZONY"));
        assertEquals("false", saved().getProperty("antiAfkEnabled"));
    }

    @Test
    void savedSettingsAreLoadedAtStart() throws IOException {
        Game.toggle(true);
        type("/kaqvureconnect autologin secret");
        type("/kaqvureconnect flag -setslot 2 -leftclick");
        type("/kaqvureconnect alwaysflag -jump");
        type("/kaqvureconnect delay 9");
        type("/kaqvureconnect anti-afk on");

        // A fresh ReconnectConfig loaded from the same file plays the part of a restart.
        ReconnectConfig restarted = new ReconnectConfig();
        restarted.load();

        assertTrue(restarted.isToggleEnabled());
        assertEquals("secret", restarted.getAutologinPassword());
        // The flags are saved as one line but read back as one entry per action, each argument
        // kept with its flag.
        assertEquals(List.of("-setslot 2", "-leftclick"), restarted.getFlags());
        assertEquals(List.of("-jump"), AlwaysFlagRegistry.getActiveFlags());
        assertEquals(9, restarted.getReconnectDelay());
        assertTrue(restarted.isAntiAfkEnabled());

        // An unparseable delay falls back to 5 while the other keys still load.
        Files.writeString(Game.CONFIG, Files.readString(Game.CONFIG).replace("reconnectDelay=9", "reconnectDelay=abc"));
        restarted = new ReconnectConfig();
        restarted.load();
        assertEquals(5, restarted.getReconnectDelay());
        assertTrue(restarted.isAntiAfkEnabled());
        assertEquals(List.of("-setslot 2", "-leftclick"), restarted.getFlags());
        // Turns anti-AFK off again so later tests start without it.
        type("/kaqvureconnect anti-afk off");
    }
}
