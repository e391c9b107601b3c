/*
 * Client entry point: loads the saved configuration first, then registers the /kreconnect command
 * tree whenever the client command callback fires, and logs once when setup is done.
 */
package pl.draralix.reconnect;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.draralix.reconnect.commands.ReconnectCommand;
import pl.draralix.reconnect.config.ConfigManager;

public class KReconnect implements ClientModInitializer {
    public static final String MOD_ID = "kreconnect";
    /**
     * Shared logger, named after the mod id, used by every class here.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // Load config
        ConfigManager.load();
        
        // Register commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            ReconnectCommand.register(dispatcher);
        });
        
        LOGGER.info("kReconnect initialized!");
    }
}
