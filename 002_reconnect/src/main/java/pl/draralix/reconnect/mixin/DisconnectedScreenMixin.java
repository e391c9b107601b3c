/*
 * Each time a class_419 runs method_25426, stops ScoreboardChecker and then has ReconnectManager
 * schedule a reconnect.
 */
package pl.draralix.reconnect.mixin;

import net.minecraft.class_419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.draralix.reconnect.functions.ReconnectManager;
import pl.draralix.reconnect.functions.ScoreboardChecker;

@Mixin(class_419.class)
public class DisconnectedScreenMixin {

    /**
     * Injecting at RETURN runs this only after the original method body completes normally.
     */
    @Inject(method = "method_25426", at = @At("RETURN"))
    private void onInit(CallbackInfo ci) {
        ScoreboardChecker.stop();
        ReconnectManager.scheduleReconnect();
    }
}
