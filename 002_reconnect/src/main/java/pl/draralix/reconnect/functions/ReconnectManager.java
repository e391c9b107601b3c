/*
 * Schedules a single delayed reconnect to the last remembered server while auto-reconnect is on,
 * and counts attempts since the server was last set. scheduleReconnect arms a 10 s one-shot timer
 * whose thread calls reconnect. reconnect queues the actual connection on the client, then starts
 * AnarchiaMode when the mode is anarchia. cancelReconnect clears the pending timer and the count
 * and stops both AnarchiaMode and ScoreboardChecker.
 */
package pl.draralix.reconnect.functions;

import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_639;
import net.minecraft.class_642;

import pl.draralix.reconnect.KReconnect;
import pl.draralix.reconnect.config.ConfigManager;

public class ReconnectManager {
    private static final int DELAY_SECONDS = 10;
    private static final int MAX_ATTEMPTS = -1;

    private static class_642 lastServer = null;
    private static int currentAttempt = 0;
    private static Timer reconnectTimer = null;

    public static void setLastServer(class_642 server) {
        lastServer = server;
        currentAttempt = 0;
    }

    public static void scheduleReconnect() {
        // Does nothing while toggle is off or before setLastServer has supplied a server, so no
        // timer is created and the count is not raised.
        if (!ConfigManager.getConfig().toggle || lastServer == null) {
            return;
        }

        currentAttempt++;
        int delay = DELAY_SECONDS * 1000;
        
        KReconnect.LOGGER.info("Scheduling reconnect attempt {} in {} seconds", currentAttempt, DELAY_SECONDS);
        
        // Cancelling the pending timer makes repeated calls restart the 10 * 1000 = 10000 ms wait
        // instead of stacking reconnects, though each call still raises currentAttempt.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        
        reconnectTimer = new Timer();
        reconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                reconnect();
            }
        }, delay);
    }

    private static void reconnect() {
        class_310 client = class_310.method_1551();
        if (client == null || lastServer == null) {
            return;
        }

        client.execute(() -> {
            try {
                KReconnect.LOGGER.info("Attempting to reconnect to {}", lastServer.field_3761);
                
                // Use the connect method from ConnectScreen
                class_639 address = class_639.method_2950(lastServer.field_3761);
                class_412.method_36877(client.field_1755, client, address, lastServer, false, null);
                
                // Start mode if anarchia
                if (ConfigManager.getConfig().mode.equals("anarchia")) {
                    // AnarchiaMode starts right after the connect call is issued, so its 10 s wait
                    // counts from here, not from a completed join.
                    AnarchiaMode.start();
                }
            } catch (Exception e) {
                KReconnect.LOGGER.error("Failed to reconnect", e);
            }
        });
    }

    public static void cancelReconnect() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        currentAttempt = 0;
        AnarchiaMode.stop();
        ScoreboardChecker.stop();
    }

    public static int getCurrentAttempt() {
        return currentAttempt;
    }

    public static class_642 getLastServer() {
        return lastServer;
    }
}
