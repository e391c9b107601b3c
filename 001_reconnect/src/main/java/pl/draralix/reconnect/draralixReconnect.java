/*
 * Client entry point that loads the config, then hands that single instance to the command and
 * reconnect handlers and registers each.
 */
package pl.draralix.reconnect;

import net.fabricmc.api.ClientModInitializer;

import pl.draralix.reconnect.command.CommandHandler;
import pl.draralix.reconnect.config.ReconnectConfig;
import pl.draralix.reconnect.handler.ReconnectHandler;

public class draralixReconnect implements ClientModInitializer {
	public static final String MOD_ID = "kaqvureconnect";

	private final ReconnectConfig config = new ReconnectConfig();

	@Override
	public void onInitializeClient() {
		// Runs before either handler is built, so both are constructed with a config that is
		// already loaded.
		config.load();

		CommandHandler commandHandler = new CommandHandler(config);
		commandHandler.register();

		ReconnectHandler reconnectHandler = new ReconnectHandler(config);
		reconnectHandler.register();
	}
}
