/*
 * Runs after each class_634 constructor returns, storing the class_642 from method_45734 as the
 * last server and starting ScoreboardChecker; when that value is null, neither happens.
 */
package pl.draralix.reconnect.mixin;

import net.minecraft.class_634;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.draralix.reconnect.functions.ReconnectManager;
import pl.draralix.reconnect.functions.ScoreboardChecker;

@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
	@Inject(method = "<init>", at = @At("RETURN"))
	private void onInit(CallbackInfo ci) {
		// Casting through Object lets the mixin treat its own instance as the target type.
		class_634 handler = (class_634) (Object) this;

		class_642 serverInfo = handler.method_45734();
		if (serverInfo != null) {
			ReconnectManager.setLastServer(serverInfo);
			ScoreboardChecker.start();
		}
	}
}
