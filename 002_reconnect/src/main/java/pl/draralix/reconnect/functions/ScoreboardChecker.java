/*
 * Periodically checks, while in anarchia mode, that the server's tab list still mentions
 * AnarchiaSMP, and drops the connection when it does not. start() arms a repeating timer whose
 * thread calls checkScoreboard. That method re-reads the config, then queues the search on the
 * client: tab header, then footer, then each player entry's display name, stopping at the first
 * match. A miss leads to disconnectPlayer, which warns in chat and disconnects 100 ms later;
 * stop() cancels the timer.
 */
package pl.draralix.reconnect.functions;

import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_640;

import pl.draralix.reconnect.KReconnect;
import pl.draralix.reconnect.config.ConfigManager;
import pl.draralix.reconnect.mixin.PlayerListHudAccessor;

public class ScoreboardChecker {
    private static Timer checkTimer = null;
    private static boolean isRunning = false;

    public static void start() {
        // Won't start twice or outside anarchia mode; only stop() clears isRunning.
        if (isRunning || !ConfigManager.getConfig().mode.equals("anarchia")) {
            return;
        }

        isRunning = true;
        KReconnect.LOGGER.info("Starting scoreboard checker");

        checkTimer = new Timer();
        // The first check fires a full minute after start(), not immediately.
        checkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                checkScoreboard();
            }
        }, 60000, 60000); // Check every minute (60 seconds)
    }

    private static void checkScoreboard() {
        class_310 client = class_310.method_1551();
        // Without field_1724 or field_1687 the run is skipped without disconnecting, and the timer
        // keeps firing.
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        // The config is read on each run, so turning toggle off or switching mode pauses checks
        // without stopping the timer; switching back resumes them.
        if (!ConfigManager.getConfig().toggle || !ConfigManager.getConfig().mode.equals("anarchia")) {
            return;
        }

        client.execute(() -> {
            try {
                boolean foundAnarchiaSMP = false;
                
                // Check tab list header and footer (Playerlist)
                if (client.field_1705 != null && client.field_1705.method_1750() != null) {
                    PlayerListHudAccessor playerListHud = (PlayerListHudAccessor) client.field_1705.method_1750();
                    
                    // Check tab header
                    class_2561 header = playerListHud.getHeader();
                    // Matching is a case-sensitive substring test, so anarchiasmp in the header
                    // would not count.
                    if (header != null) {
                        String headerText = header.getString();
                        KReconnect.LOGGER.info("Tab header: {}", headerText);
                        if (headerText != null && headerText.contains("AnarchiaSMP")) {
                            foundAnarchiaSMP = true;
                            KReconnect.LOGGER.info("Found 'AnarchiaSMP' in tab header!");
                        }
                    }
                    
                    // Check tab footer
                    if (!foundAnarchiaSMP) {
                        class_2561 footer = playerListHud.getFooter();
                        if (footer != null) {
                            String footerText = footer.getString();
                            KReconnect.LOGGER.info("Tab footer: {}", footerText);
                            if (footerText != null && footerText.contains("AnarchiaSMP")) {
                                foundAnarchiaSMP = true;
                                KReconnect.LOGGER.info("Found 'AnarchiaSMP' in tab footer!");
                            }
                        }
                    }
                }
                
                // Also check tab list entries (player names)
                if (!foundAnarchiaSMP && client.method_1562() != null && client.method_1562().method_2880() != null) {
                    // Entries whose method_2971 is null are skipped with no fallback to another
                    // name, so they can never match.
                    Collection<class_640> playerList = client.method_1562().method_2880();
                    KReconnect.LOGGER.info("Checking {} players in tab list", playerList.size());
                    for (class_640 playerEntry : playerList) {
                        class_2561 displayName = playerEntry.method_2971();
                        if (displayName != null) {
                            String text = displayName.getString();
                            if (text != null && text.contains("AnarchiaSMP")) {
                                foundAnarchiaSMP = true;
                                KReconnect.LOGGER.info("Found 'AnarchiaSMP' in tab list!");
                                break;
                            }
                        }
                    }
                }
                
                // If none of the three sources could be read, the flag stays false and the player
                // is disconnected, e.g. when field_1705 is null and no entry has a display name.
                if (!foundAnarchiaSMP) {
                    KReconnect.LOGGER.info("'AnarchiaSMP' not found in tab, disconnecting");
                    disconnectPlayer(client);
                } else {
                    KReconnect.LOGGER.info("'AnarchiaSMP' found, staying connected");
                }
            } catch (Exception e) {
                // An exception anywhere in the search is only logged, so a failing check never
                // disconnects.
                KReconnect.LOGGER.error("Error checking tab list", e);
            }
        });
    }

    private static void disconnectPlayer(class_310 client) {
        if (client.field_1724 != null) {
            // The chat warning shows at once; the disconnect itself waits 100 ms on a separate
            // timer thread before being queued back on the client.
            client.field_1724.method_7353(class_2561.method_43470("§8[§e§lkReconnect§8] §cWykryto nie bycie na trybie."), false);
        }

        // Schedule the actual disconnect after delay; the one-shot timer ends its thread when it fires
        Timer disconnectTimer = new Timer();
        disconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                disconnectTimer.cancel();
                client.execute(() -> {
                    // The connection may already be gone when the delayed task runs, so it is
                    // checked again.
                    if (client.method_1562() != null) {
                        client.method_1562().method_48296().method_10747(class_2561.method_43470("kReconnect: Nie wykryto trybu"));
                    }
                });
            }
        }, 100);
    }

    public static void stop() {
        // Cancelling stops future checks, but a search already queued with client.execute still
        // runs and can still disconnect.
        isRunning = false;
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        KReconnect.LOGGER.info("Scoreboard checker stopped");
    }

    public static boolean isRunning() {
        return isRunning;
    }
}
