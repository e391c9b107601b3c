package pl.draralix.reconnect;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

import standin.Host;

/**
 * The stand-in client, started once per test JVM with this mod as the README start does (the saved
 * config removed first). The test thread is the client thread: it types lines and runs the ticks.
 */
final class Game {
    static final class_310 CLIENT = class_310.method_1551();
    static final Path CONFIG = Path.of("config", "draralixReconnect.properties");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        // The saved config is removed before the mod starts, so every run begins with defaults.
        try {
            Files.deleteIfExists(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Output is redirected before start, so everything the mod prints lands in OUT.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Host.start();
    }

    private Game() {
    }

    /** Types the line; returns what it printed. */
    static String type(String line) {
        // Output is sliced by byte offset and decoded as UTF-8, so the Polish letters and ➜
        // survive.
        int from = OUT.size();
        Host.handle(line);
        return printedSince(from);
    }

    /** Runs the ticks; returns what they printed. */
    static String ticks(int count) {
        int from = OUT.size();
        for (int i = 0; i < count; i++) {
            CLIENT.tick();
        }
        return printedSince(from);
    }

    /** Runs ticks until one prints the text; returns how many ran. */
    static int ticksUntil(String text, int limit) {
        for (int count = 1; count <= limit; count++) {
            if (ticks(1).contains(text)) {
                return count;
            }
        }
        // fail always throws. The return is there only so the method compiles.
        return fail("not printed within " + limit + " ticks: " + text);
    }

    static String status() {
        return type("status");
    }

    static void toggle(boolean on) {
        // Toggling prints the state it reached. If that is the opposite of the one wanted, it
        // toggles once more.
        if (type("/kaqvureconnect toggle").contains("WYŁĄCZONY") == on) {
            type("/kaqvureconnect toggle");
        }
    }

    /** Types the commands with auto-reconnect on, joins, is kicked and ticks until the mod has joined again. */
    static void reconnect(String... commands) {
        toggle(true);
        for (String command : commands) {
            type(command);
        }
        if (CLIENT.method_1562() == null) {
            type("connect play.example.net");
            ticks(1);
        }
        type("kick");
        // 61 * 20 = 1220 ticks, or 61 s at 20 ticks a second, which covers the longest delay of 60
        // s.
        ticksUntil("Connected to play.example.net", 61 * 20);
    }

    private static String printedSince(int from) {
        byte[] printed = OUT.toByteArray();
        return new String(printed, from, printed.length - from, StandardCharsets.UTF_8);
    }
}
