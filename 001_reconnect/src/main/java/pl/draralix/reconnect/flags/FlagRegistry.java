/*
 * Maps flag names to Flag instances and runs a stored flag string by splitting off its name. The
 * static initializer registers four built-in flags keyed by getName, so a later register with the
 * same name replaces the earlier entry.
 */
package pl.draralix.reconnect.flags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlagRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    private static final Map<String, Flag> registeredFlags = new HashMap<>();
    
    static {
        register(new SetSlotFlag());
        register(new RightClickFlag());
        register(new LeftClickFlag());
        register(new GuiClickFlag());
    }
    
    public static void register(Flag flag) {
        registeredFlags.put(flag.getName(), flag);
    }
    
    public static Flag getFlag(String name) {
        return registeredFlags.get(name);
    }
    
    public static boolean isValidFlag(String name) {
        return registeredFlags.containsKey(name);
    }
    
    /**
     * Returns a new list in HashMap order, which is unspecified.
     */
    public static List<String> getValidFlagNames() {
        return new ArrayList<>(registeredFlags.keySet());
    }
    
    /**
     * Splits at the first space only: "-setslot 3" runs with argument "3", while "-rightclick"
     * runs with null. hasArgument is not consulted, so each flag must handle a null argument
     * itself. The method returns false for an unknown name and otherwise passes back the flag's
     * own result.
     */
    public static boolean executeFlag(class_310 client, String flagString) {
        String[] parts = flagString.split(" ", 2);
        String flagName = parts[0];
        String argument = parts.length > 1 ? parts[1] : null;
        
        Flag flag = getFlag(flagName);
        if (flag == null) {
            LOGGER.warn("Unknown flag: {}", flagName);
            return false;
        }
        
        LOGGER.info("Executing flag: {}", flagString);
        return flag.execute(client, argument);
    }
}
