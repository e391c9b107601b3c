/*
 * Drives a timed input sequence: wait 10 s, jitter the view and randomly hold four key bindings
 * for 5 s, select slot 4, wait 5 s, right-click, wait 5 s, then click slot 0 of the open class_465
 * screen. Each step is a Runnable passed to scheduleAction, which keeps one pending one-shot
 * timer, while the movement phase runs its own repeating timer. Timer threads only check state and
 * schedule; game changes are queued with client.execute. stop() cancels both timers, releases the
 * keys and is also how the sequence normally ends.
 */
package pl.draralix.reconnect.functions;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_746;

import pl.draralix.reconnect.KReconnect;
import pl.draralix.reconnect.mixin.PlayerInventoryAccessor;

public class AnarchiaMode {
    private static final Random RANDOM = new Random();
    /**
     * Timer for the next single step; replaced on every scheduleAction call and nulled by stop().
     */
    private static Timer actionTimer = null;
    private static Timer movementTimer = null;
    /**
     * Guards start() against overlapping runs; only stop() clears it, and every path through the
     * sequence ends in stop().
     */
    private static boolean isRunning = false;

    public static void start() {
        if (isRunning) return;
        isRunning = true;
        KReconnect.LOGGER.info("Starting Anarchia mode sequence");

        // Step 1: Wait 10 seconds, then start movement
        scheduleAction(10000, AnarchiaMode::startMovementPhase);
    }

    private static void startMovementPhase() {
        class_310 client = class_310.method_1551();
        // Checked again here because 10 s have passed since start(); without a client or
        // field_1724 the whole sequence is abandoned.
        if (client == null || client.field_1724 == null) {
            stop();
            return;
        }

        KReconnect.LOGGER.info("Starting movement and look phase (5 seconds)");
        
        // Start movement and looking for 5 seconds
        movementTimer = new Timer();
        // The movement task ends itself by comparing against this start time rather than counting
        // runs; at one run per 50 ms that is about 100 runs.
        final long startTime = System.currentTimeMillis();
        
        movementTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - startTime >= 5000) {
                    // Cancelling from inside its own task is allowed: this run finishes, no
                    // further runs follow and the timer thread ends; keys are then released and
                    // the next step is queued with no delay.
                    movementTimer.cancel();
                    stopMovement();
                    
                    // Step 2: Select slot 4
                    scheduleAction(0, AnarchiaMode::selectSlot4);
                    return;
                }
                
                client.execute(() -> {
                    class_746 player = client.field_1724;
                    if (player == null) return;
                    
                    // Random look
                    float yawChange = (RANDOM.nextFloat() - 0.5f) * 0.2f;
                    float pitchChange = (RANDOM.nextFloat() - 0.5f) * 0.2f;
                    
                    player.method_36456(player.method_36454() + yawChange);
                    // Pitch is clamped to [-90, 90], e.g. 89.95 + 0.1 becomes 90 instead of 90.05.
                    player.method_36457(Math.max(-90, Math.min(90, player.method_36455() + pitchChange)));
                    
                    // Random movement
                    class_304.method_1416(client.field_1690.field_1894.method_1429(), RANDOM.nextBoolean());
                    class_304.method_1416(client.field_1690.field_1881.method_1429(), RANDOM.nextBoolean());
                    class_304.method_1416(client.field_1690.field_1913.method_1429(), RANDOM.nextBoolean());
                    class_304.method_1416(client.field_1690.field_1849.method_1429(), RANDOM.nextBoolean());
                });
            }
        }, 0, 50);
    }

    private static void stopMovement() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.execute(() -> {
                // All four bindings are forced to released so none stays held after the phase ends
                // or after stop().
                class_304.method_1416(client.field_1690.field_1894.method_1429(), false);
                class_304.method_1416(client.field_1690.field_1881.method_1429(), false);
                class_304.method_1416(client.field_1690.field_1913.method_1429(), false);
                class_304.method_1416(client.field_1690.field_1849.method_1429(), false);
            });
        }
    }

    private static void selectSlot4() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            stop();
            return;
        }
        
        // The slot change is only queued here, while the 5 s wait before rightClick starts at
        // once, so the wait is measured from queuing, not from the change itself.
        client.execute(() -> {
            KReconnect.LOGGER.info("Selecting slot 4");
            ((PlayerInventoryAccessor) client.field_1724.method_31548()).setSelectedSlot(4);
        });
        
        // Step 3: Wait 5 seconds, then right click
        scheduleAction(5000, AnarchiaMode::rightClick);
    }

    private static void rightClick() {
        class_310 client = class_310.method_1551();
        // field_1761 is needed as well, because the queued click calls method_2919 on it.
        if (client == null || client.field_1761 == null || client.field_1724 == null) {
            stop();
            return;
        }
        
        client.execute(() -> {
            KReconnect.LOGGER.info("Right clicking (interaction)");
            // The result is only logged; clickGuiSlot0 is scheduled whether or not the interaction
            // succeeded.
            class_1269 result = client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
            KReconnect.LOGGER.info("Interaction result: {}", result);
        });
        
        // Step 4: Wait 5 seconds, then click first GUI slot
        scheduleAction(5000, AnarchiaMode::clickGuiSlot0);
    }

    private static void clickGuiSlot0() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            stop();
            return;
        }
        
        client.execute(() -> {
            if (client.field_1755 != null) {
                try {
                    // Only a class_465 screen offers method_17577, whose field_7763 is passed as
                    // the target id; slot 0 is clicked with button 0 and action
                    // class_1713.field_7790.
                    if (client.field_1755 instanceof class_465<?> handledScreen) {
                        KReconnect.LOGGER.info("Clicking GUI slot 0 in HandledScreen: {}", handledScreen.getClass().getSimpleName());
                        client.field_1761.method_2906(
                                handledScreen.method_17577().field_7763,
                                0,
                                0,
                                class_1713.field_7790,
                                client.field_1724
                        );
                    } else {
                        KReconnect.LOGGER.warn("Current screen is not HandledScreen: {}", client.field_1755.getClass().getSimpleName());
                        if (client.field_1724 != null) {
                            client.field_1724.method_7353(class_2561.method_43470("§8[§e§lkReconnect§8] §cNie znaleziono GUI (typ: " + client.field_1755.getClass().getSimpleName() + ")"), false);
                        }
                    }
                } catch (Exception e) {
                    KReconnect.LOGGER.error("Failed to click slot", e);
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470("§8[§e§lkReconnect§8] §cBlad klikania GUI: " + e.getMessage()), false);
                    }
                }
            } else {
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("§8[§e§lkReconnect§8] §cNie znaleziono GUI (brak ekranu)"), false);
                }
                KReconnect.LOGGER.warn("No screen open");
            }
            // Runs after every branch, including a caught exception, so the sequence always
            // finishes here and isRunning resets.
            stop();
        });
    }

    private static void scheduleAction(long delay, Runnable action) {
        // Cancelling the previous timer keeps at most one step pending; when called from a step
        // running on that timer, the running step still completes.
        if (actionTimer != null) {
            actionTimer.cancel();
        }
        actionTimer = new Timer();
        actionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                action.run();
            }
        }, delay);
    }

    public static void stop() {
        isRunning = false;
        if (actionTimer != null) {
            actionTimer.cancel();
            actionTimer = null;
        }
        if (movementTimer != null) {
            movementTimer.cancel();
            movementTimer = null;
        }
        stopMovement();
        KReconnect.LOGGER.info("Anarchia mode stopped");
    }

    public static boolean isRunning() {
        return isRunning;
    }
}
