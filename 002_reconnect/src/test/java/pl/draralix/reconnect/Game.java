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
 * config removed first). The test thread is the client thread: it types lines and runs the ticks,
 * 20 a second, while the mod's timers run on their own threads.
 */
final class Game {
    static final class_310 CLIENT = class_310.method_1551();
    static final Path CONFIG = Path.of("config", "kreconnect.json");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        try {
            Files.deleteIfExists(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Host.start();
    }

    private Game() {
    }

    /** Types the line; returns what it printed. */
    static String type(String line) {
        int from = OUT.size();
        Host.handle(line);
        return printedSince(from);
    }

    /** Runs the client for the seconds; returns what was printed meanwhile. */
    static String run(double seconds) {
        return runUntil(null, seconds);
    }

    /** Runs the client until the text is printed, at most for the seconds; returns what was printed. */
    static String runUntil(String text, double seconds) {
        int from = OUT.size();
        // Wall-clock time is used, because the mod's timers run on their own threads. For example,
        // 0.1 s becomes 100,000,000 ns.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            CLIENT.tick();
            // The check runs after every tick, so the method returns as soon as the text appears.
            if (text != null && printedSince(from).contains(text)) {
                return printedSince(from);
            }
            try {
                // 50 ms per tick gives about 20 ticks a second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // With no text, everything printed is returned. Otherwise the failure shows what was
        // printed.
        return text == null ? printedSince(from) : fail("not printed within " + seconds + " s: " + text + "\n" + printedSince(from));
    }

    static void toggle(boolean on) {
        // Toggling prints the state it reached. The opposite of the one wanted triggers a second
        // toggle.
        if (type("/kreconnect toggle").contains("Wylaczony") == on) {
            type("/kreconnect toggle");
        }
    }

    /** Leaves the server with auto-reconnect off, so nothing is pending. */
    static void disconnect() {
        toggle(false);
        if (CLIENT.method_1562() != null) {
            type("kick");
            // 0.1 s, about two ticks, lets the kick take effect.
            run(0.1);
        }
    }

    private static String printedSince(int from) {
        byte[] printed = OUT.toByteArray();
        return new String(printed, from, printed.length - from, StandardCharsets.UTF_8);
    }
}
