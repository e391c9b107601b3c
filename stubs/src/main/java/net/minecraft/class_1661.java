// Stand-in for Minecraft (stubs/): the player's inventory (PlayerInventory).
package net.minecraft;

public class class_1661 {
    /** The selected hotbar slot, 0 to 8. */
    int field_7545;
}
