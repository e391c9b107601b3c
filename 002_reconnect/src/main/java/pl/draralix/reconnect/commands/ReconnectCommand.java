/*
 * Builds the client-side /kreconnect command tree and its handlers, which read and change the
 * shared configuration through ConfigManager and save each change at once. toggle and mode edit
 * the two config fields. test drops the current connection through the same call chain
 * ScoreboardChecker uses. help, or the bare command, prints usage. Each handler returns 1, except
 * changeMode, which returns 0 for an invalid mode.
 */
package pl.draralix.reconnect.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import pl.draralix.reconnect.config.ConfigManager;

public class ReconnectCommand {
    
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // The trailing executes on the root makes plain /kreconnect show help, the same as
        // /kreconnect help.
        dispatcher.register(ClientCommandManager.literal("kreconnect")
                .then(ClientCommandManager.literal("toggle")
                        .executes(ReconnectCommand::toggleReconnect))
                .then(ClientCommandManager.literal("mode")
                        .then(ClientCommandManager.argument("type", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Suggestions are only tab-completion hints; word() accepts
                                    // any single word, so changeMode must still check the value,
                                    // e.g. Normal is rejected because the comparison is
                                    // case-sensitive.
                                    builder.suggest("normal");
                                    builder.suggest("anarchia");
                                    return builder.buildFuture();
                                })
                                .executes(ReconnectCommand::changeMode)))
                .then(ClientCommandManager.literal("test")
                        .executes(ReconnectCommand::testDisconnect))
                .then(ClientCommandManager.literal("help")
                        .executes(ReconnectCommand::showHelp))
                .executes(ReconnectCommand::showHelp));
    }
    
    private static int toggleReconnect(CommandContext<FabricClientCommandSource> context) {
        // Flips the stored flag and saves right away, so the new state survives a restart; running
        // it twice restores the original value.
        boolean newState = !ConfigManager.getConfig().toggle;
        ConfigManager.getConfig().toggle = newState;
        ConfigManager.save();
        
        String status = newState ? "§aWlaczony" : "§cWylaczony";
        context.getSource().sendFeedback(class_2561.method_43470("§e[kReconnect] §fAuto-reconnect: " + status));
        
        return 1;
    }
    
    private static int changeMode(CommandContext<FabricClientCommandSource> context) {
        String mode = StringArgumentType.getString(context, "type");
        // Only the exact strings normal and anarchia pass; anything else reports an error, leaves
        // the config untouched and returns 0.
        if (!mode.equals("normal") && !mode.equals("anarchia")) {
            context.getSource().sendError(class_2561.method_43470("§e[kReconnect] §cNieprawidlowy tryb! Uzyj: normal lub anarchia"));
            return 0;
        }
        
        ConfigManager.getConfig().mode = mode;
        ConfigManager.save();
        
        context.getSource().sendFeedback(class_2561.method_43470("§e[kReconnect] §fTryb zmieniony na: §b" + mode));
        return 1;
    }
    
    private static int testDisconnect(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();
        // With method_1562 null there is nothing to drop, so the command only sends an error, yet
        // it still returns 1.
        if (client.method_1562() != null) {
            client.method_1562().method_48296().method_10747(class_2561.method_43470("[kReconnect] Test zostal pomyslnie wykonany"));
        } else {
            context.getSource().sendError(class_2561.method_43470("§e[kReconnect] §cNie jestes polaczony z serwerem"));
        }
        return 1;
    }
    
    private static int showHelp(CommandContext<FabricClientCommandSource> context) {
        // §m strikes through the run of spaces to draw a divider; the same line closes the block
        // at the end.
        context.getSource().sendFeedback(class_2561.method_43470("§d§m                                    "));
        context.getSource().sendFeedback(class_2561.method_43470("§e§lkReconnect §7- Pomoc"));
        context.getSource().sendFeedback(class_2561.method_43470(""));
        context.getSource().sendFeedback(class_2561.method_43470("§b/kreconnect toggle §7- Przelacza auto-reconnect"));
        context.getSource().sendFeedback(class_2561.method_43470("§b/kreconnect mode <normal|anarchia> §7- Zmienia tryb"));
        context.getSource().sendFeedback(class_2561.method_43470("§b/kreconnect test §7- Testuje disconnect i reconnect"));
        context.getSource().sendFeedback(class_2561.method_43470("§b/kreconnect help §7- Pokazuje ta pomoc"));
        context.getSource().sendFeedback(class_2561.method_43470("§d§m                                    "));
        return 1;
    }
}
