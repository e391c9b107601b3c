/*
 * Calls method_2918 on field_1761 with field_1724 and field_1692, ignoring any argument. If any of
 * the three is null, it does nothing and returns false.
 */
package pl.draralix.reconnect.flags;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeftClickFlag implements Flag {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    
    @Override
    public String getName() {
        return "-leftclick";
    }
    
    @Override
    public boolean hasArgument() {
        return false;
    }
    
    @Override
    public boolean execute(class_310 client, String argument) {
        if (client.field_1761 == null || client.field_1724 == null || client.field_1692 == null) return false;
        
        client.field_1761.method_2918(client.field_1724, client.field_1692);
        LOGGER.info("Left click executed");
        return true;
    }
}
