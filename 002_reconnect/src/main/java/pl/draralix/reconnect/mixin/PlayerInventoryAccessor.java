/*
 * Gives code a setter, setSelectedSlot, that writes field_7545 of a class_1661 directly.
 */
package pl.draralix.reconnect.mixin;

import net.minecraft.class_1661;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1661.class)
public interface PlayerInventoryAccessor {
    @Accessor("field_7545")
    void setSelectedSlot(int slot);
}
