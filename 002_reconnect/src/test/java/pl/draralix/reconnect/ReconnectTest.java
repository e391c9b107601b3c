/*
 * Runs the client in real time, ticking every 50 ms while the mod's timers run on their own
 * threads, to check the timed reconnect, the attempt counter, the anarchia-mode actions after a
 * rejoin and the tab-list check for the mode name. Timing is asserted with System.nanoTime against
 * lower bounds 0.2 s under the expected delay. invoke calls private static methods of AnarchiaMode
 * and ScoreboardChecker by reflection to run one step at once. leave() runs after every test so no
 * schedule, connection or tab-list text carries into the next.
 */
package pl.draralix.reconnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.draralix.reconnect.Game.run;
import static pl.draralix.reconnect.Game.runUntil;
import static pl.draralix.reconnect.Game.type;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_640;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pl.draralix.reconnect.functions.AnarchiaMode;
import pl.draralix.reconnect.functions.ReconnectManager;
import pl.draralix.reconnect.functions.ScoreboardChecker;

class ReconnectTest {
    private static final String JOINED = "Connected to play.example.net";
    private static final String NOT_FOUND = "[kReconnect] Wykryto nie bycie na trybie.";

    /** Auto-reconnect on, in the mode, joined to play.example.net. */
    private static void join(String mode) {
        // Leaves any server with nothing pending before switching mode and turning auto-reconnect
        // on; the 0.1 s run lets the join complete.
        Game.disconnect();
        type("/kreconnect mode " + mode);
        Game.toggle(true);
        type("connect play.example.net");
        run(0.1);
    }

    private static double secondsSince(long start) {
        return (System.nanoTime() - start) / 1e9;
    }

    /**
     * Only static no-argument methods can be called this way, since invoke gets a null receiver
     * and no arguments.
     */
    private static void invoke(Class<?> owner, String privateMethod) throws ReflectiveOperationException {
        Method method = owner.getDeclaredMethod(privateMethod);
        method.setAccessible(true);
        method.invoke(null);
    }

    @AfterEach
    void leave() {
        // Cancels before disconnecting so a pending reconnect can't fire; "header" and "footer"
        // with no text clear what a test put in the tab list.
        ReconnectManager.cancelReconnect();
        Game.disconnect();
        type("header");
        type("footer");
        run(0.1);
    }

    @Test
    void testCommandDropsTheLiveConnection() {
        Game.disconnect();
        assertEquals("[error] [kReconnect] Nie jestes polaczony z serwerem\n", type("/kreconnect test"));
        type("connect play.example.net");
        run(0.1);
        // Once connected, the test subcommand drops the connection with its own message.
        type("/kreconnect test");
        assertTrue(run(0.1).contains("Disconnected: [kReconnect] Test zostal pomyslnie wykonany"));
        assertNull(Game.CLIENT.method_1562());
    }

    @Test
    void reconnectsToTheJoinedServerTenSecondsAfterTheDisconnectedScreen() {
        join("normal");
        type("kick");
        runUntil("Disconnected: Kicked by an operator", 1);
        // The 10 s delay counts from the disconnected screen; the 9.8 s bound leaves 0.2 s of
        // slack.
        long kicked = System.nanoTime();
        String reconnect = runUntil(JOINED, 12);
        assertTrue(reconnect.contains("Connecting to play.example.net:25565..."), reconnect);
        assertTrue(secondsSince(kicked) > 9.8, "after " + secondsSince(kicked) + " s");
    }

    @Test
    void noReconnectWhenOffOrWithoutAServerAndANewScheduleReplacesTheOld() {
        join("normal");
        // With auto-reconnect off, a kick schedules nothing, so no attempt is counted.
        Game.toggle(false);
        type("kick");
        run(0.1);
        assertEquals(0, ReconnectManager.getCurrentAttempt());

        Game.toggle(true);
        // A second schedule 3 s after the first replaces it: the count reaches 2, the join waits
        // the full 10 s from the second call, and no further connect follows.
        ReconnectManager.scheduleReconnect();
        run(3);
        long second = System.nanoTime();
        ReconnectManager.scheduleReconnect();
        assertEquals(2, ReconnectManager.getCurrentAttempt());
        runUntil(JOINED, 12);
        assertTrue(secondsSince(second) > 9.8, "after " + secondsSince(second) + " s");
        assertFalse(run(4).contains("Connecting"));

        // With no last server, scheduling reports attempt 0.
        ReconnectManager.setLastServer(null);
        ReconnectManager.scheduleReconnect();
        assertEquals(0, ReconnectManager.getCurrentAttempt());
    }

    @Test
    void anarchiaModeLooksMovesSelectsSlotFourAndClicksTheMenuAfterAReconnect() {
        join("anarchia");
        type("kick");
        runUntil(JOINED, 12);
        // For 9.5 s after rejoining nothing is sent to the server.
        assertFalse(run(9.5).contains("[server]"));

        Set<String> looks = new HashSet<>();
        boolean moved = false;
        // 25 samples 0.2 s apart: the view angles must differ between samples and at least one
        // sample must show a movement key held.
        for (int sample = 0; sample < 25; sample++) {
            run(0.2);
            String status = type("status");
            looks.add(status.substring(status.indexOf("yaw"), status.indexOf(", sneaking")));
            moved |= !status.contains("keys held: []");
        }
        assertTrue(looks.size() > 1, looks.toString());
        assertTrue(moved);

        runUntil("[server] right click (main hand)", 8);
        String status = type("status");
        // At the right click hotbar slot 4 is selected and no movement key is held.
        assertTrue(status.contains("hotbar slot: 4,"), status);
        assertTrue(status.contains("keys held: []"), status);
        run(0.1);
        String menu = type("status");
        String syncId = menu.substring(menu.indexOf("sync id ") + 8, menu.indexOf(")", menu.indexOf("sync id ")));
        runUntil("[server] slot click: window " + syncId + ", slot 0, button 0, PICKUP", 6);
        // After the menu click the mode is no longer running.
        assertFalse(AnarchiaMode.isRunning());
    }

    @Test
    void guiClickWithNoMenuOpenTellsThePlayer() throws ReflectiveOperationException {
        join("normal");
        // Called directly with no screen open, the GUI click prints a message instead of clicking.
        invoke(AnarchiaMode.class, "clickGuiSlot0");
        assertTrue(run(0.1).contains("[kReconnect] Nie znaleziono GUI (brak ekranu)"));
    }

    @Test
    void tabCheckDisconnectsAMinuteAfterTheJoinWithoutAnarchiaSmpAndReconnects() {
        join("anarchia");
        long joined = System.nanoTime();
        assertTrue(ScoreboardChecker.isRunning());
        // In anarchia mode the check starts on joining and, without the mode name in the tab list,
        // disconnects after 60 s (lower bound 59.8 s); the usual reconnect follows.
        String check = runUntil("Disconnected: kReconnect: Nie wykryto trybu", 62);
        assertTrue(secondsSince(joined) > 59.8, "after " + secondsSince(joined) + " s");
        assertTrue(check.contains(NOT_FOUND), check);
        runUntil(JOINED, 11);
    }

    @Test
    void tabCheckRunsOnlyInAnarchiaModeAndFindsTheNameInHeaderFooterOrEntries() throws ReflectiveOperationException {
        join("normal");
        assertFalse(ScoreboardChecker.isRunning());
        type("/kreconnect mode anarchia");

        // The name counts when found in the header, the footer or a player entry; each source is
        // cleared before the next so only one is present at a time.
        type("header Welcome to AnarchiaSMP");
        invoke(ScoreboardChecker.class, "checkScoreboard");
        assertFalse(run(0.3).contains(NOT_FOUND));
        type("header");
        type("footer play.AnarchiaSMP.pl");
        invoke(ScoreboardChecker.class, "checkScoreboard");
        assertFalse(run(0.3).contains(NOT_FOUND));
        type("footer");
        class_640 entry = new class_640(class_2561.method_43470("[AnarchiaSMP] Gracz"));
        Game.CLIENT.method_1562().method_2880().add(entry);
        invoke(ScoreboardChecker.class, "checkScoreboard");
        assertFalse(run(0.3).contains(NOT_FOUND));

        Game.CLIENT.method_1562().method_2880().remove(entry);
        // With every source gone the check prints the message and disconnects.
        invoke(ScoreboardChecker.class, "checkScoreboard");
        String absent = run(0.3);
        assertTrue(absent.contains(NOT_FOUND), absent);
        assertTrue(absent.contains("Disconnected: kReconnect: Nie wykryto trybu"), absent);
    }

    @Test
    void cancelReconnectStopsAnarchiaModeTheTabCheckAndThePendingReconnect() {
        join("anarchia");
        AnarchiaMode.start();
        assertTrue(ScoreboardChecker.isRunning());
        // cancelReconnect stops the anarchia sequence and the tab check as well as any pending
        // reconnect.
        ReconnectManager.cancelReconnect();
        assertFalse(AnarchiaMode.isRunning());
        assertFalse(ScoreboardChecker.isRunning());

        type("kick");
        run(0.1);
        assertEquals(1, ReconnectManager.getCurrentAttempt());
        // Cancelling after the kick's attempt 1 was scheduled: nothing connects within 11 s, past
        // the 10 s delay.
        ReconnectManager.cancelReconnect();
        assertFalse(run(11).contains("Connecting"));
    }
}
