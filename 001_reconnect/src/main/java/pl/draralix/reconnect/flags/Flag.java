/*
 * Named action that FlagRegistry runs by name, with an optional argument.
 */
package pl.draralix.reconnect.flags;

import net.minecraft.class_310;

public interface Flag {
    String getName();
    
    boolean hasArgument();
    
    boolean execute(class_310 client, String argument);
}
