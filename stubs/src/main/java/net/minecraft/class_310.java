// Stand-in for Minecraft (stubs/): the client (MinecraftClient). Its thread runs tick() 20 times a
// second; a join or a disconnect completes on the tick after it was asked for, as with a real server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

import standin.Host;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The player, while connected. */
    public class_746 field_1724;
    /** The world, while connected. */
    public class_638 field_1687;
    /** The open screen, or null. */
    public class_437 field_1755;
    /** The interaction manager, while connected. */
    public class_636 field_1761;
    /** The entity under the crosshair, while connected: the stand-in server's lobby NPC in front of the player. */
    public class_1297 field_1692;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;
    private class_642 joining;
    private class_2561 disconnectReason;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    /** Runs the task on the client thread, at the next tick. */
    public void execute(Runnable task) {
        // Always queued, even on the client thread; the real client runs the task at once there
        // when nothing is queued.
        tasks.add(task);
    }

    /** setScreen: opens the screen and runs its init, as the real client does. */
    public void method_1507(class_437 screen) {
        // The real client releases every held key when a screen opens, and with no world it opens
        // the title screen for null; this stub does neither.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25426();
        }
    }

    void join(class_642 serverInfo) {
        joining = serverInfo;
    }

    void disconnect(class_2561 reason) {
        disconnectReason = reason;
    }

    public void tick() {
        if (disconnectReason != null && networkHandler != null) {
            class_634 handler = networkHandler;
            class_2561 reason = disconnectReason;
            disconnectReason = null;
            ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(handler, this));
            networkHandler = null;
            field_1724 = null;
            field_1687 = null;
            field_1761 = null;
            field_1692 = null;
            field_1705.method_1750().setHeader(null);
            field_1705.method_1750().setFooter(null);
            method_1507(new class_419(new class_442(), class_2561.method_43470("Connection Lost"), reason));
        }
        if (joining != null) {
            class_642 serverInfo = joining;
            joining = null;
            networkHandler = new class_634(new class_2535(this), serverInfo);
            field_1724 = new class_746();
            field_1687 = new class_638();
            field_1761 = new class_636(this);
            field_1692 = new class_1297("lobby NPC");
            Host.sendTabList(this);
            method_1507(null);
            Host.print("Connected to " + serverInfo.field_3761);
            ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(networkHandler, null, this));
        }
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (field_1724 != null) {
            for (int slot = 0; slot < 9; slot++) {
                while (field_1690.field_1852[slot].wasPressed()) {
                    field_1724.method_31548().field_7545 = slot;
                }
            }
            field_1724.move(forward(field_1690.field_1894, field_1690.field_1881), forward(field_1690.field_1913, field_1690.field_1849));
        }
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    private static int forward(class_304 positive, class_304 negative) {
        return (positive.isPressed() ? 1 : 0) - (negative.isPressed() ? 1 : 0);
    }

    /** One line of what the screen shows, for the host's status line. */
    public String status() {
        StringBuilder status = new StringBuilder("server: " + (networkHandler == null ? "none" : networkHandler.method_45734().field_3761));
        status.append(", screen: ").append(field_1755 == null ? "none" : field_1755);
        class_746 player = field_1724;
        if (player != null) {
            status.append(String.format(Locale.ROOT, ", position: %.2f %.2f %.2f, yaw: %.1f, pitch: %.1f, sneaking: %s, hotbar slot: %d, jumps: %d",
                    player.x, player.y, player.z, player.method_36454(), player.method_36455(), player.sneaking, player.method_31548().field_7545, player.jumps));
        }
        List<String> held = new ArrayList<>();
        for (class_304 key : new class_304[] {field_1690.field_1894, field_1690.field_1881, field_1690.field_1913, field_1690.field_1849}) {
            if (key.isPressed()) {
                held.add(key.method_1429());
            }
        }
        return status.append(", keys held: ").append(held).append(", pause on lost focus: ").append(field_1690.field_1837).toString();
    }
}
