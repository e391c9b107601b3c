package pl.draralix.reconnect.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mixin generates these getters, so the field names must match class_355 exactly or the mixin
 * fails to apply.
 */
@Mixin(class_355.class)
public interface PlayerListHudAccessor {
    /**
     * The tab list header and footer, null when the server sent none.
     */
    @Accessor("field_2153")
    class_2561 getHeader();

    @Accessor("field_2154")
    class_2561 getFooter();
}
