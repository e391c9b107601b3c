/*
 * Maps an argument from 1 to 9 onto an entry of field_1690.field_1852 and calls
 * class_304.method_1420 with that entry's method_1429() value. Returns false for a null
 * field_1724, a null or non-integer argument, or a number outside 1..9.
 */
package pl.draralix.reconnect.flags;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetSlotFlag implements Flag {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    
    @Override
    public String getName() {
        return "-setslot";
    }
    
    @Override
    public boolean hasArgument() {
        return true;
    }
    
    @Override
    public boolean execute(class_310 client, String argument) {
        if (client.field_1724 == null) return false;
        
        try {
            int slot = Integer.parseInt(argument);
            if (slot < 1 || slot > 9) return false;
            
            // The 1-based input becomes a 0-based index: "3" selects entry 2.
            class_304 hotbarKey = client.field_1690.field_1852[slot - 1];
            class_304.method_1420(hotbarKey.method_1429());
            LOGGER.info("Set slot to: {}", slot);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
