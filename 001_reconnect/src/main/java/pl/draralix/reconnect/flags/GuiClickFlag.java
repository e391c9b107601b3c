/*
 * Calls method_2906 on field_1761 with the open class_465 screen's method_17577().field_7763, the
 * slot number from the argument, 0 and class_1713.field_7790. It returns false when field_1761 or
 * field_1724 is null, when field_1755 is not a class_465, or when the argument is not an integer.
 * A null argument also lands there, because parseInt throws NumberFormatException for it.
 */
package pl.draralix.reconnect.flags;

import net.minecraft.class_1713;
import net.minecraft.class_310;
import net.minecraft.class_465;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiClickFlag implements Flag {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    
    @Override
    public String getName() {
        return "-guiclick";
    }
    
    @Override
    public boolean hasArgument() {
        return true;
    }
    
    @Override
    public boolean execute(class_310 client, String argument) {
        if (client.field_1761 == null || client.field_1724 == null) return false;
        
        if (!(client.field_1755 instanceof class_465<?> screen)) {
            LOGGER.warn("No GUI open for guiclick");
            return false;
        }
        
        try {
            // The number is passed on as parsed, with no range test here.
            int slot = Integer.parseInt(argument);
            client.field_1761.method_2906(
                screen.method_17577().field_7763,
                slot,
                0,
                class_1713.field_7790,
                client.field_1724
            );
            LOGGER.info("GUI click executed on slot: {}", slot);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
