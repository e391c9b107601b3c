/*
 * While started, calls method_5660(true) on client.field_1724 each tick, and calls
 * method_5660(false) once on stop. start touches nothing on the client, so the effect begins at
 * the next tick.
 */
package pl.draralix.reconnect.alwaysflags;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SneakAlwaysFlag implements AlwaysFlag {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    private boolean isActive = false;

    @Override
    public String getName() {
        return "-sneak";
    }

    @Override
    public void start(class_310 client) {
        isActive = true;
        LOGGER.info("Always flag -sneak started (holding shift)");
    }

    @Override
    public void stop(class_310 client) {
        isActive = false;
        if (client.field_1724 != null) {
            client.field_1724.method_5660(false);
        }
        LOGGER.info("Always flag -sneak stopped");
    }

    public void tick(class_310 client) {
        if (isActive && client.field_1724 != null) {
            // Re-applied on every tick instead of once, and skipped while field_1724 is null.
            client.field_1724.method_5660(true);
        }
    }

    public boolean isActive() {
        return isActive;
    }
}
