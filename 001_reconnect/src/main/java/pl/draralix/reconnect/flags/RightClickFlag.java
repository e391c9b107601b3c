/*
 * Calls method_2919 on field_1761 with field_1724 and class_1268.field_5808, ignoring any
 * argument. It needs field_1761 and field_1724 to be non-null; otherwise it returns false without
 * acting.
 */
package pl.draralix.reconnect.flags;

import net.minecraft.class_1268;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RightClickFlag implements Flag {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    
    @Override
    public String getName() {
        return "-rightclick";
    }
    
    @Override
    public boolean hasArgument() {
        return false;
    }
    
    @Override
    public boolean execute(class_310 client, String argument) {
        if (client.field_1761 == null || client.field_1724 == null) return false;
        
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
        LOGGER.info("Right click executed");
        return true;
    }
}
