/*
 * Contract for a named flag that the registry starts and stops per client.
 */
package pl.draralix.reconnect.alwaysflags;

import net.minecraft.class_310;

public interface AlwaysFlag {
    String getName();
    void start(class_310 client);
    void stop(class_310 client);
}
