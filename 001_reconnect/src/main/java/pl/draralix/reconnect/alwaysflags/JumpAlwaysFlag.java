/*
 * While started, calls method_6043 on client.field_1724 at most once every ten ticks. start resets
 * the spacing, and stop only clears the active bit.
 */
package pl.draralix.reconnect.alwaysflags;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JumpAlwaysFlag implements AlwaysFlag {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    private boolean isActive = false;
    /**
     * Ticks since start or since the last call; stop leaves it unchanged.
     */
    private int jumpCounter = 0;

    @Override
    public String getName() {
        return "-jump";
    }

    @Override
    public void start(class_310 client) {
        isActive = true;
        jumpCounter = 0;
        LOGGER.info("Always flag -jump started (continuous jumping)");
    }

    @Override
    public void stop(class_310 client) {
        isActive = false;
        LOGGER.info("Always flag -jump stopped");
    }

    public void tick(class_310 client) {
        if (isActive && client.field_1724 != null) {
            // While the ground check fails the counter keeps climbing past 10, so the call fires
            // on the first tick that passes. After start, the earliest call is on tick 10.
            jumpCounter++;
            // jump at most every 10 ticks, and only while standing on the ground
            if (jumpCounter >= 10 && client.field_1724.method_24828()) {
                client.field_1724.method_6043();
                jumpCounter = 0;
            }
        }
    }

    public boolean isActive() {
        return isActive;
    }
}
