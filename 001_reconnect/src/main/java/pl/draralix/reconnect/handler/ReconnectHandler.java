/*
 * Drives automatic rejoining and a post-join routine through three Fabric callbacks. The join
 * callback records the server and arms the routine, the disconnect callback stops always-flags and
 * starts the reconnect countdown, and the end-of-tick callback advances every phase. After a
 * reconnect the phases run as a chain, each started by the one before: optional autologin, a wait,
 * anti-AFK, the configured flags one by one, then always-flags until the next disconnect. The
 * should* booleans mark the active phase, and tickCounter is shared by several timers, so each
 * phase resets it before handing over.
 */
package pl.draralix.reconnect.handler;

import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.draralix.reconnect.alwaysflags.AlwaysFlagRegistry;
import pl.draralix.reconnect.config.ReconnectConfig;
import pl.draralix.reconnect.flags.FlagRegistry;

public class ReconnectHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    /**
     * Values are in seconds and are turned into ticks by multiplying by 20; only
     * ANTI_AFK_LOOK_DURATION is already a tick count and is used unmultiplied.
     */
    private static final int AUTOLOGIN_DELAY = 3;
    private static final int FLAG_DELAY = 5;
    private static final int ANTI_AFK_WAIT_DELAY = 10;
    private static final int ANTI_AFK_DURATION = 10;
    private static final int ANTI_AFK_LOOK_DURATION = 40;
    
    private final ReconnectConfig config;
    private final Random random = new Random();
    
    /**
     * Shared by the reconnect wait, the autologin wait and the gap between flags; these phases run
     * one at a time, and each resets the counter to 0 when it ends.
     */
    private int tickCounter = 0;
    private int antiAfkWaitCounter = 0;
    private boolean shouldReconnect = false;
    private boolean shouldAutologin = false;
    private boolean shouldWaitBeforeAntiAfk = false;
    private boolean shouldAntiAfk = false;
    private boolean shouldExecuteFlags = false;
    private boolean alwaysFlagsActive = false;
    /**
     * Set only when an automatic reconnect fires, so the join chain and the failed-connect retry
     * apply only to the join that follows one.
     */
    private boolean isFirstJoinAfterReconnect = false;
    /**
     * Counts down only the walking part of anti-AFK; it stays at 200 through the 40-tick look
     * phase.
     */
    private int antiAfkTicksRemaining = 0;
    private boolean antiAfkLookingDown = false;
    private float antiAfkTargetPitch = 0;
    private float antiAfkTargetYaw = 0;
    private float antiAfkStartPitch = 0;
    private float antiAfkStartYaw = 0;
    private int antiAfkLookTicks = 0;
    private int currentFlagIndex = 0;
    /**
     * Copy of the last joined server, used for every reconnect. It is never cleared, so it is
     * non-null whenever shouldReconnect is set.
     */
    private class_642 lastServer = null;
    private float microMovementPhase = 0;
    /**
     * Value of antiAfkTicksRemaining at or below which the next jump may happen.
     */
    private int nextJumpTick = 0;
    
    public ReconnectHandler(ReconnectConfig config) {
        this.config = config;
    }
    
    /**
     * Call once only: each further call adds another listener per event, which would advance every
     * phase more than once per tick.
     */
    public void register() {
        registerJoinEvent();
        registerDisconnectEvent();
        registerTickEvent();
    }
    
    private void registerJoinEvent() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            class_642 serverInfo = handler.method_45734();
            if (serverInfo != null) {
                // Built fresh from field_3752 and field_3761 of the joined server; field_3761 is
                // the string that reconnectToServer later parses into an address.
                lastServer = new class_642(serverInfo.field_3752, serverInfo.field_3761, class_642.class_8678.field_45611);
                lastServer.method_2995(class_642.class_643.field_3768);
                LOGGER.info("Saved server info: {}", serverInfo.field_3761);
            }
            
            if (config.isToggleEnabled()) {
                // Applied on each join while the toggle is on; nothing in this class sets
                // field_1837 back to true.
                client.field_1690.field_1837 = false;
                LOGGER.info("Disabled pause on lost focus for background operation");
            }
            
            if (isFirstJoinAfterReconnect) {
                tickCounter = 0;
                
                // Exactly one starting phase is chosen. A non-empty password starts autologin,
                // which itself leads on to anti-AFK or flags. Otherwise anti-AFK starts if
                // enabled, or else flags if any exist. With none of these, no routine runs and
                // always-flags never start.
                if (!config.getAutologinPassword().isEmpty()) {
                    shouldAutologin = true;
                    LOGGER.info("Starting autologin timer...");
                } else if (config.isAntiAfkEnabled()) {
                    startAntiAfkWait();
                } else if (!config.getFlags().isEmpty()) {
                    shouldExecuteFlags = true;
                    currentFlagIndex = 0;
                    LOGGER.info("Starting flags execution...");
                }
                
                // Cleared so that joins without a preceding reconnect skip both the chain and the
                // retry check in handleReconnect.
                isFirstJoinAfterReconnect = false;
            }
        });
    }
    
    private void registerDisconnectEvent() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Always-flags are stopped on every disconnect, even with the toggle off.
            if (alwaysFlagsActive) {
                AlwaysFlagRegistry.stopAll(client);
                alwaysFlagsActive = false;
            }
            
            // With no server recorded yet there is nothing to rejoin, so no countdown starts.
            if (config.isToggleEnabled() && lastServer != null) {
                LOGGER.info("Disconnected from server, will reconnect in {} seconds", config.getReconnectDelay());
                shouldReconnect = true;
                tickCounter = 0;
            }
        });
    }
    
    private void registerTickEvent() {
        ClientTickEvents.END_CLIENT_TICK.register(this::onTick);
    }
    
    /**
     * Order matters: reconnect runs first, so its reset of the phase flags takes effect before any
     * later handler runs on the same tick.
     */
    private void onTick(class_310 client) {
        handleReconnect(client);
        handleAutologin(client);
        handleAntiAfkWait(client);
        handleAntiAfk(client);
        handleFlags(client);
        handleAlwaysFlags(client);
    }
    
    private void handleReconnect(class_310 client) {
        // A failed connect opens the disconnected screen with no play disconnect: try again after the delay
        if (isFirstJoinAfterReconnect && config.isToggleEnabled() && client.field_1755 instanceof class_419) {
            // Setting it again while already counting does not restart the wait, because
            // tickCounter keeps climbing.
            shouldReconnect = true;
        }
        
        if (!shouldReconnect) {
            return;
        }
        
        tickCounter++;
        
        // Example: a reconnectDelay of 5 gives 100 ticks; a delay of 0 or less reconnects on the
        // first counted tick.
        if (tickCounter >= config.getReconnectDelay() * 20) {
            LOGGER.info("Reconnecting to server: {}", lastServer.field_3761);
            reconnectToServer(client);
            // Every later phase is cleared so that a routine cut off by the disconnect does not
            // resume; the next join arms the chain afresh.
            shouldReconnect = false;
            shouldAutologin = false;
            shouldWaitBeforeAntiAfk = false;
            shouldAntiAfk = false;
            shouldExecuteFlags = false;
            isFirstJoinAfterReconnect = true;
            tickCounter = 0;
        }
    }
    
    private void handleAutologin(class_310 client) {
        // The wait counts only while field_1724 is non-null, so the 60 ticks run from when it
        // appears, not from the reconnect.
        if (!shouldAutologin || config.getAutologinPassword().isEmpty() || client.field_1724 == null) {
            return;
        }
        
        tickCounter++;
        
        if (tickCounter == 1) {
            LOGGER.info("Autologin timer started, waiting {} seconds...", AUTOLOGIN_DELAY);
        }
        
        if (tickCounter >= AUTOLOGIN_DELAY * 20) {
            // The log shows one asterisk per password character, and the real text goes only to
            // method_45730, without a leading slash.
            LOGGER.info("Sending autologin command: /login {}", "*".repeat(config.getAutologinPassword().length()));
            client.method_1562().method_45730("login " + config.getAutologinPassword());
            shouldAutologin = false;
            tickCounter = 0;
            
            // Anti-AFK takes priority over flags; when anti-AFK ends, it starts the flags itself.
            if (config.isAntiAfkEnabled()) {
                startAntiAfkWait();
            } else if (!config.getFlags().isEmpty()) {
                shouldExecuteFlags = true;
                currentFlagIndex = 0;
                LOGGER.info("Starting flags execution after autologin...");
            }
        }
    }
    
    private void startAntiAfkWait() {
        shouldWaitBeforeAntiAfk = true;
        antiAfkWaitCounter = 0;
        LOGGER.info("Waiting {} seconds before starting anti-afk...", ANTI_AFK_WAIT_DELAY);
    }
    
    private void handleAntiAfkWait(class_310 client) {
        if (!shouldWaitBeforeAntiAfk || client.field_1724 == null) {
            return;
        }
        
        // Uses its own counter rather than tickCounter, so this 200-tick wait cannot clash with
        // the shared timer.
        antiAfkWaitCounter++;
        
        if (antiAfkWaitCounter >= ANTI_AFK_WAIT_DELAY * 20) {
            shouldWaitBeforeAntiAfk = false;
            antiAfkWaitCounter = 0;
            startAntiAfk(client);
        }
    }
    
    /**
     * Picks a random target: pitch 20 to 60 above antiAfkStartPitch, and yaw within 60 either side
     * of antiAfkStartYaw. microMovementPhase shifts the sine waves so each run follows a different
     * pattern.
     */
    private void startAntiAfk(class_310 client) {
        shouldAntiAfk = true;
        antiAfkTicksRemaining = ANTI_AFK_DURATION * 20;
        antiAfkLookingDown = false;
        antiAfkLookTicks = 0;
        microMovementPhase = random.nextFloat() * 100;
        antiAfkStartPitch = client.field_1724.method_36455();
        antiAfkStartYaw = client.field_1724.method_36454();
        
        float pitchOffset = 20.0f + random.nextFloat() * 40.0f;
        float yawOffset = -60.0f + random.nextFloat() * 120.0f;
        
        antiAfkTargetPitch = antiAfkStartPitch + pitchOffset;
        antiAfkTargetYaw = antiAfkStartYaw + yawOffset;
        
        // Only pitch is clamped: a start of 50 plus an offset of 45 gives 95, which is cut to 90.
        // Yaw is left unbounded.
        if (antiAfkTargetPitch > 90.0f) antiAfkTargetPitch = 90.0f;
        if (antiAfkTargetPitch < -90.0f) antiAfkTargetPitch = -90.0f;
        
        LOGGER.info("Anti-AFK started with random direction (pitch: {}, yaw: {})", 
            String.format("%.1f", pitchOffset), String.format("%.1f", yawOffset));
    }
    
    private void handleAntiAfk(class_310 client) {
        if (!shouldAntiAfk || client.field_1724 == null) {
            return;
        }
        
        if (!antiAfkLookingDown) {
            antiAfkLookTicks++;
            
            // Progress runs from 1/40 to 1 over 40 ticks, and the jitter shrinks with it to 0 on
            // the last tick. There humanizedEase returns 1, so the view lands on the target apart
            // from the micro offsets.
            float baseProgress = (float) antiAfkLookTicks / ANTI_AFK_LOOK_DURATION;
            float smoothProgress = humanizedEase(baseProgress);
            
            float jitter = (float) Math.sin(antiAfkLookTicks * 0.3) * 0.02f * (1.0f - baseProgress);
            smoothProgress = Math.max(0, Math.min(1, smoothProgress + jitter));
            
            float currentPitch = antiAfkStartPitch + (antiAfkTargetPitch - antiAfkStartPitch) * smoothProgress;
            float currentYaw = antiAfkStartYaw + (antiAfkTargetYaw - antiAfkStartYaw) * smoothProgress;
            
            // These offsets are added to the interpolated value rather than accumulated, so the
            // result stays within 0.3 and 0.4 of the path.
            float microPitch = (float) Math.sin(antiAfkLookTicks * 0.15 + microMovementPhase) * 0.3f;
            float microYaw = (float) Math.cos(antiAfkLookTicks * 0.12 + microMovementPhase * 1.3f) * 0.4f;
            
            client.field_1724.method_36457(currentPitch + microPitch);
            client.field_1724.method_36456(currentYaw + microYaw);
            
            if (antiAfkLookTicks >= ANTI_AFK_LOOK_DURATION) {
                antiAfkLookingDown = true;
                // The walk starts with antiAfkTicksRemaining still at 200, so the first jump may
                // come after 10 to 29 walking ticks.
                nextJumpTick = antiAfkTicksRemaining - (10 + random.nextInt(20));
                LOGGER.info("Anti-AFK: Camera movement complete, starting alternating movement");
            }
        } else {
            // Walk back and forth, switching direction every cycleLength ticks
            int totalTicks = ANTI_AFK_DURATION * 20;
            // Example: elapsed ticks 0 to 39 use direction -1 and ticks 40 to 79 use +1; the 200
            // walking ticks make five halves, three at -1 and two at +1.
            int elapsedTicks = totalTicks - antiAfkTicksRemaining;
            int cycleLength = 40;
            boolean movingForward = ((elapsedTicks / cycleLength) % 2 == 0);
            
            float yawRad = (float) Math.toRadians(client.field_1724.method_36454());
            double speed = 0.08;
            double direction = movingForward ? -1 : 1;
            // The step is rebuilt each tick from the current method_36454() value, so the yaw
            // drift applied below changes the direction of later steps.
            double dx = Math.sin(yawRad) * speed * direction;
            double dz = -Math.cos(yawRad) * speed * direction;
            
            client.field_1724.method_5762(dx, 0, dz);
            
            // A due jump waits until method_24828() returns true; after one, the next comes 15 to
            // 39 ticks later.
            if (antiAfkTicksRemaining <= nextJumpTick && client.field_1724.method_24828()) {
                client.field_1724.method_6043();
                nextJumpTick = antiAfkTicksRemaining - (15 + random.nextInt(25));
            }
            
            float walkMicroPitch = (float) Math.sin(antiAfkTicksRemaining * 0.08 + microMovementPhase) * 0.2f;
            float walkMicroYaw = (float) Math.cos(antiAfkTicksRemaining * 0.05 + microMovementPhase * 0.7f) * 0.3f;
            walkMicroYaw += (float) Math.sin(antiAfkTicksRemaining * 0.02) * 0.15f;
            
            // Unlike in the look phase, these offsets are added to the current values, so they
            // accumulate over the walk.
            client.field_1724.method_36457(client.field_1724.method_36455() + walkMicroPitch);
            client.field_1724.method_36456(client.field_1724.method_36454() + walkMicroYaw);
            
            antiAfkTicksRemaining--;
            
            if (antiAfkTicksRemaining <= 0) {
                shouldAntiAfk = false;
                antiAfkLookingDown = false;
                antiAfkLookTicks = 0;
                // Reset so the flag phase starts its 100-tick wait from zero.
                tickCounter = 0;
                
                LOGGER.info("Anti-AFK finished, now executing flags");
                if (!config.getFlags().isEmpty()) {
                    shouldExecuteFlags = true;
                    currentFlagIndex = 0;
                }
            }
        }
    }
    
    /**
     * Blends 40% of t raised to a power between 2.15 and 2.25, drawn afresh on each call, with 60%
     * of 1-(1-t)^3. It maps 0 to 0 and 1 to 1; at t=0.5 it gives 0.4×0.218 + 0.6×0.875 ≈ 0.61.
     */
    private float humanizedEase(float t) {
        float variation = 0.15f + random.nextFloat() * 0.1f;
        float adjusted = (float) Math.pow(t, 2.0 + variation);
        float slowdown = 1.0f - (float) Math.pow(1.0f - t, 3);
        return adjusted * 0.4f + slowdown * 0.6f;
    }
    
    private void handleFlags(class_310 client) {
        // Waits while any earlier phase is active, so flags run only after autologin and anti-AFK
        // are done.
        if (!shouldExecuteFlags || config.getFlags().isEmpty() || shouldAutologin || shouldWaitBeforeAntiAfk || shouldAntiAfk || client.field_1724 == null) {
            return;
        }
        
        tickCounter++;
        
        // Each flag waits 100 ticks after the previous one, and finishing takes one more wait.
        // With two flags, they run at ticks 100 and 200 and the phase ends at 300.
        if (tickCounter >= FLAG_DELAY * 20) {
            if (currentFlagIndex < config.getFlags().size()) {
                String flag = config.getFlags().get(currentFlagIndex);
                // The result is not checked; the index advances whether the flag succeeded or not.
                FlagRegistry.executeFlag(client, flag);
                currentFlagIndex++;
                tickCounter = 0;
            } else {
                shouldExecuteFlags = false;
                currentFlagIndex = 0;
                LOGGER.info("All flags executed");
                // Always-flags are started only here, so they run only after a non-empty flag list
                // has been worked through.
                if (AlwaysFlagRegistry.hasActiveFlags()) {
                    AlwaysFlagRegistry.startAll(client);
                    alwaysFlagsActive = true;
                }
            }
        }
    }
    
    private void reconnectToServer(class_310 client) {
        if (lastServer != null) {
            // Reapplies the same method_2995 setting as the join handler before each attempt.
            lastServer.method_2995(class_642.class_643.field_3768);
            class_639 serverAddress = class_639.method_2950(lastServer.field_3761);
            class_412.method_36877(new class_442(), client, serverAddress, lastServer, false, null);
        }
    }
    
    private void handleAlwaysFlags(class_310 client) {
        // Once started, always-flags tick on every client tick that has a non-null field_1724,
        // until a disconnect stops them.
        if (!alwaysFlagsActive || client.field_1724 == null) {
            return;
        }
        AlwaysFlagRegistry.tick(client);
    }
}
