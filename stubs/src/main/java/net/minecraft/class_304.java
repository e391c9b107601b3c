// Stand-in for Minecraft (stubs/): a key binding (KeyBinding). A key is named by its translation key
// here, e.g. key.keyboard.w.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> BY_KEY = new HashMap<>();

    private final String key;
    private boolean pressed;
    private int timesPressed;

    public class_304(String key) {
        this.key = key;
        BY_KEY.put(key, this);
    }

    /** getDefaultKey */
    public String method_1429() {
        return key;
    }

    /** setKeyPressed: holds or releases the binding of the key. */
    public static void method_1416(String key, boolean pressed) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) {
            binding.pressed = pressed;
        }
    }

    /** onKeyPressed: counts one press of the binding of the key. */
    public static void method_1420(String key) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    public boolean isPressed() {
        return pressed;
    }

    boolean wasPressed() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
