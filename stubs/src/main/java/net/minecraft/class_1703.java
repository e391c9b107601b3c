// Stand-in for Minecraft (stubs/): the slots of an open menu (ScreenHandler).
package net.minecraft;

public class class_1703 {
    /** syncId: the window id the server gave the menu. */
    public final int field_7763;

    public class_1703(int syncId) {
        this.field_7763 = syncId;
    }
}
