/*
 * Drives whole reconnect cycles one tick at a time, at 20 ticks a second, and asserts on which
 * tick each step prints: the rejoin after the delay, retries while the server refuses, the
 * autologin, anti-AFK movement, the flags in order and then the always flags. Each count from
 * Game.ticksUntil starts after the previous call, so the numbers depend on the exact sequence of
 * type, ticks and status calls. Tests share one client, so disconnect() and Game.toggle reset the
 * connection and auto-reconnect first.
 */
package pl.draralix.reconnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.draralix.reconnect.Game.status;
import static pl.draralix.reconnect.Game.ticks;
import static pl.draralix.reconnect.Game.ticksUntil;
import static pl.draralix.reconnect.Game.type;

import org.junit.jupiter.api.Test;

class ReconnectFlowTest {
    /**
     * What the server prints when the autologin password arrives.
     */
    private static final String LOGIN = "[server] command: /login secret";

    private static void disconnect() {
        // Turning auto-reconnect off before the kick keeps the kick from scheduling a rejoin; the
        // one tick lets the kick be handled.
        Game.toggle(false);
        if (Game.CLIENT.method_1562() != null) {
            type("kick");
            ticks(1);
        }
    }

    @Test
    void infoNeedsAPlayerAndShowsTheSettings() {
        type("/kaqvureconnect autologin secret");
        type("/kaqvureconnect delay 4");
        type("/kaqvureconnect anti-afk on");
        type("/kaqvureconnect alwaysflag -sneak");
        disconnect();
        // Without a player the info subcommand prints nothing at all.
        assertEquals("", type("/kaqvureconnect info"));

        type("connect play.example.net");
        ticks(1);
        String info = type("/kaqvureconnect info");
        for (String line : new String[] {"Wersja: 1.0.0", "Status: WYŁĄCZONY ✖", "Delay: 4s", "Anti-AFK: WŁĄCZONY ✔", "Always Flagi: -sneak", "Autologin: ustawiony"}) {
            assertTrue(info.contains(line), info);
        }
        type("/kaqvureconnect anti-afk off");
    }

    @Test
    void reconnectsToTheJoinedServerAfterTheDelayWhenOn() {
        disconnect();
        type("/kaqvureconnect delay 2");
        Game.toggle(true);
        // Set true before joining; the status check after the join expects pause on lost focus to
        // be false.
        Game.CLIENT.field_1690.field_1837 = true;
        type("connect play.example.net");
        ticks(1);
        assertTrue(status().contains("pause on lost focus: false"));

        type("kick");
        // A 2 s delay is 40 ticks, and the connection completes on the tick after "Connecting".
        assertEquals(40, ticksUntil("Connecting to play.example.net:25565", 100));
        assertTrue(ticks(1).contains("Connected to play.example.net"));

        Game.toggle(false);
        type("kick");
        assertFalse(ticks(100).contains("Connecting"));
    }

    @Test
    void triesAgainAfterTheDelayWhileTheServerRefuses() {
        Game.reconnect("/kaqvureconnect delay 1");
        type("down");
        type("kick");
        ticksUntil("Disconnected: Connection refused", 100);
        type("up");
        // The retry is expected 19 ticks after the tick that printed the refusal, one fewer than
        // the 20 ticks of the 1 s delay.
        assertEquals(19, ticksUntil("Connecting to play.example.net:25565", 100));
        assertTrue(ticks(1).contains("Connected to play.example.net"));
    }

    @Test
    void autologinIsSentThreeSecondsAfterTheReconnect() {
        Game.reconnect("/kaqvureconnect autologin secret", "/kaqvureconnect delay 1");
        // Game.reconnect returns on the tick that printed the join; the login follows 59 ticks
        // later, about 3 s.
        assertEquals(59, ticksUntil(LOGIN, 100));
    }

    @Test
    void antiAfkTurnsTheCameraAndWalksAfterTheLoginAndBeforeTheFlags() {
        // alwaysflag none clears the always flags so only anti-AFK and the one flag act.
        Game.reconnect("/kaqvureconnect autologin secret", "/kaqvureconnect anti-afk on", "/kaqvureconnect flag -rightclick", "/kaqvureconnect alwaysflag none");
        ticksUntil(LOGIN, 100);
        // After the login: 190 ticks still at the origin, the camera turned within 50 more, walked
        // and jumped within 200 more, all with nothing sent to the server, and the right-click
        // flag within the next 101 ticks.
        assertFalse(ticks(190).contains("[server]"));
        assertTrue(status().contains("position: 0.00 0.00 0.00, yaw: 0.0, pitch: 0.0"));

        assertFalse(ticks(50).contains("[server]"));
        String turned = status();
        assertFalse(turned.contains("pitch: 0.0,"), turned);

        assertFalse(ticks(200).contains("[server]"));
        String walked = status();
        assertFalse(walked.contains("position: 0.00 0.00 0.00"), walked);
        assertFalse(walked.contains("jumps: 0,"), walked);
        assertNotEquals(turned.substring(turned.indexOf("yaw")), walked.substring(walked.indexOf("yaw")));

        assertTrue(ticks(101).contains("[server] right click"));
        type("/kaqvureconnect anti-afk off");
    }

    @Test
    void flagsRunInOrderFiveSecondsApart() {
        Game.reconnect("/kaqvureconnect autologin secret", "/kaqvureconnect anti-afk off", "/kaqvureconnect flag -setslot 3 -rightclick -leftclick -guiclick 0");
        ticksUntil(LOGIN, 100);
        ticks(99);
        // -setslot 3 selects hotbar index 2; the slot is still 0 after 99 ticks past the login and
        // changes on the 100th.
        assertTrue(status().contains("hotbar slot: 0,"));
        ticks(1);
        assertTrue(status().contains("hotbar slot: 2,"));

        assertEquals(99, ticksUntil("[server] right click (main hand)", 200));
        ticks(1);
        String menu = status();
        // The slot click must name the opened menu's window, so its sync id is cut from the status
        // text.
        String syncId = menu.substring(menu.indexOf("sync id ") + 8, menu.indexOf(")", menu.indexOf("sync id ")));

        assertEquals(99, ticksUntil("[server] left click (attack lobby NPC)", 200));
        // Counting the one-tick status step, the left click and the slot click each come 100
        // ticks, 5 s, after the action before.
        assertEquals(100, ticksUntil("[server] slot click: window " + syncId + ", slot 0, button 0, PICKUP", 200));
    }

    @Test
    void alwaysFlagsStartAfterTheFlagsAndStopOnDisconnect() {
        Game.reconnect("/kaqvureconnect autologin secret", "/kaqvureconnect anti-afk off", "/kaqvureconnect flag -rightclick", "/kaqvureconnect alwaysflag -sneak -jump");
        ticksUntil("[server] right click", 300);
        // The always flags start 100 ticks after the right-click flag; 39 ticks later three jumps
        // have been made.
        ticks(99);
        assertTrue(status().contains("sneaking: false, hotbar slot: 0, jumps: 0,"));
        ticks(1);
        assertTrue(status().contains("sneaking: true"));
        ticks(39);
        assertTrue(status().contains("jumps: 3,"));

        type("kick");
        ticksUntil("Connected to play.example.net", 61 * 20);
        // 100 ticks after rejoining the status must show no sneaking and no jumps, so the always
        // flags from before the kick did not carry over.
        ticks(100);
        assertTrue(status().contains("sneaking: false, hotbar slot: 0, jumps: 0,"));
    }
}
