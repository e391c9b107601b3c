// Stand-in for Minecraft (stubs/): the kind of a slot click (SlotActionType).
package net.minecraft;

public enum class_1713 {
    field_7790;

    @Override
    public String toString() {
        return "PICKUP";
    }
}
