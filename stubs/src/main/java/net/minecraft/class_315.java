// Stand-in for Minecraft (stubs/): the game options (GameOptions) the mods use.
package net.minecraft;

public class class_315 {
    /** pauseOnLostFocus */
    public boolean field_1837 = true;
    public final class_304 field_1894 = new class_304("key.keyboard.w");
    public final class_304 field_1881 = new class_304("key.keyboard.s");
    public final class_304 field_1913 = new class_304("key.keyboard.a");
    public final class_304 field_1849 = new class_304("key.keyboard.d");
    /** The hotbar keys 1 to 9. */
    public final class_304[] field_1852 = new class_304[9];

    public class_315() {
        for (int slot = 0; slot < 9; slot++) {
            field_1852[slot] = new class_304("key.keyboard." + (slot + 1));
        }
    }
}
