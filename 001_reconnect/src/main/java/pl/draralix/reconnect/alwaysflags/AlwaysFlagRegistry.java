/*
 * Holds a name-keyed table of flags and a static list of names marked active, all shared across
 * callers. setActiveFlags chooses names, startAll starts the ones that resolve, tick advances the
 * two built-in flags, and stopAll halts both.
 */
package pl.draralix.reconnect.alwaysflags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlwaysFlagRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger("draralixReconnect");
    /**
     * Keyed by getName(), so registering another flag with the same name replaces the earlier one.
     */
    private static final Map<String, AlwaysFlag> registeredFlags = new HashMap<>();
    private static final List<String> activeFlags = new ArrayList<>();

    private static final SneakAlwaysFlag sneakFlag = new SneakAlwaysFlag();
    private static final JumpAlwaysFlag jumpFlag = new JumpAlwaysFlag();

    static {
        register(sneakFlag);
        register(jumpFlag);
    }

    public static void register(AlwaysFlag flag) {
        registeredFlags.put(flag.getName(), flag);
    }

    public static boolean isValidFlag(String name) {
        return registeredFlags.containsKey(name);
    }

    public static List<String> getValidFlagNames() {
        return new ArrayList<>(registeredFlags.keySet());
    }

    public static List<String> getActiveFlags() {
        return new ArrayList<>(activeFlags);
    }

    public static void setActiveFlags(List<String> flags) {
        activeFlags.clear();
        activeFlags.addAll(flags);
    }

    public static void startAll(class_310 client) {
        // Unregistered names are skipped but still counted in the logged total: ["-jump", "-fly"]
        // starts one flag yet logs 2.
        for (String flagName : activeFlags) {
            AlwaysFlag flag = registeredFlags.get(flagName);
            if (flag != null) {
                flag.start(client);
            }
        }
        LOGGER.info("Started {} always flags", activeFlags.size());
    }

    public static void stopAll(class_310 client) {
        // Both built-in flags are stopped whatever names are active.
        sneakFlag.stop(client);
        jumpFlag.stop(client);
        LOGGER.info("Stopped all always flags");
    }

    public static void tick(class_310 client) {
        // Names are hard-coded here, so a flag added through register is started but never ticked.
        // A built-in flag acts only when its name is active and its own start has run.
        if (activeFlags.contains("-sneak")) {
            sneakFlag.tick(client);
        }
        if (activeFlags.contains("-jump")) {
            jumpFlag.tick(client);
        }
    }

    public static boolean hasActiveFlags() {
        return !activeFlags.isEmpty();
    }
}
