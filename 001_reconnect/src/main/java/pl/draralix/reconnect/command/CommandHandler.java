/*
 * Registers a client-side chat command tree and routes each subcommand to a private handler that
 * reads or changes one shared ReconnectConfig, then replies in chat. register must be called for
 * the tree to exist. The registration callback then adds it to the dispatcher, and Brigadier picks
 * the handler from the typed literals. The flag handlers check every token against FlagRegistry or
 * AlwaysFlagRegistry before writing anything, so rejected input leaves the stored flags as they
 * were. showInfo reads config and AlwaysFlagRegistry back to print the current state. Handlers
 * return 1 when they act and 0 when they reject input or cannot print.
 */
package pl.draralix.reconnect.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import pl.draralix.reconnect.alwaysflags.AlwaysFlagRegistry;
import pl.draralix.reconnect.config.ReconnectConfig;
import pl.draralix.reconnect.draralixReconnect;
import pl.draralix.reconnect.flags.FlagRegistry;

/**
 * Handlers hold no state of their own beyond the config reference, so the same instance can serve
 * every invocation of the command.
 */
public class CommandHandler {

    /**
     * Shared with the rest of the mod; every setter call here changes the live settings that the
     * reconnect logic reads.
     */
    private final ReconnectConfig config;

    public CommandHandler(ReconnectConfig config) {
        this.config = config;
    }

    /**
     * Must be called once during client setup; each call adds another listener to the callback, so
     * calling it again would register the tree again.
     */
    public void register() {
        // The root literal has its own executes, so typing it alone prints help. Subcommands that
        // need an argument (autologin, flag, alwaysflag, delay) have executes only on the argument
        // node, so Brigadier rejects them when the argument is missing. greedyString takes the
        // rest of the line including spaces, which lets several flags or a password with spaces
        // arrive as one string. word stops at the first space.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager.literal("kaqvureconnect")
                        .executes(this::showHelp)

                        .then(ClientCommandManager.literal("toggle")
                                .executes(this::toggleReconnect)
                        )

                        .then(ClientCommandManager.literal("autologin")
                                .then(ClientCommandManager.argument("password", StringArgumentType.greedyString())
                                        .executes(this::setAutologin)
                                )
                        )

                        .then(ClientCommandManager.literal("flag")
                                .then(ClientCommandManager.argument("flags", StringArgumentType.greedyString())
                                        .executes(this::setFlags)
                                )
                        )

                        .then(ClientCommandManager.literal("alwaysflag")
                                .then(ClientCommandManager.argument("flags", StringArgumentType.greedyString())
                                        .executes(this::setAlwaysFlags)
                                )
                        )

                        .then(ClientCommandManager.literal("delay")
                                .then(ClientCommandManager.argument("seconds", StringArgumentType.word())
                                        .executes(this::setDelay)
                                )
                        )

                        .then(ClientCommandManager.literal("anti-afk")
                                .then(ClientCommandManager.literal("on")
                                        .executes(this::enableAntiAfk)
                                )
                                .then(ClientCommandManager.literal("off")
                                        .executes(this::disableAntiAfk)
                                )
                        )

                        .then(ClientCommandManager.literal("info")
                                .executes(this::showInfo)
                        )
                )
        );
    }

    /**
     * Sets the flag unconditionally rather than toggling, so repeating "on" is harmless and always
     * reports the enabled message.
     */
    private int enableAntiAfk(CommandContext<FabricClientCommandSource> ctx) {
        config.setAntiAfkEnabled(true);
        ctx.getSource().sendFeedback(
                class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §dAnti-AFK §7został §a§lWŁĄCZONY §2✔")
        );
        return 1;
    }

    private int disableAntiAfk(CommandContext<FabricClientCommandSource> ctx) {
        config.setAntiAfkEnabled(false);
        ctx.getSource().sendFeedback(
                class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §dAnti-AFK §7został §c§lWYŁĄCZONY §4✖")
        );
        return 1;
    }

    /**
     * Prints a fixed help text line by line through the command source. It reads no config, so it
     * cannot fail and always returns 1.
     */
    private int showHelp(CommandContext<FabricClientCommandSource> ctx) {

        ctx.getSource().sendFeedback(
                class_2561.method_43470("\u00a78\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
        );

        ctx.getSource().sendFeedback(
                class_2561.method_43470("§d§l       draralixReconnect §8• §5Pomoc")
        );

        // Each call to method_43470 with an empty string sends a blank chat line used as a spacer
        // between help entries.
        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6/kaqvureconnect toggle")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §8- §7Włącza / wyłącza automatyczny reconnect")
        );

        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6/kaqvureconnect autologin <hasło>")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §8- §7Ustawia automatyczne logowanie")
        );

        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6/kaqvureconnect flag <flagi>")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §8- §7Ustawia flagi akcji po reconnect")
        );

        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6/kaqvureconnect alwaysflag <flagi>")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §8- §7Ustawia flagi ciągłe po wykonaniu flag")
        );

        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6/kaqvureconnect delay <sekundy>")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §8- §7Ustawia delay reconnectu §8(§e1–60s§8)")
        );

        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6/kaqvureconnect anti-afk <on/off>")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §8- §7Włącza / wyłącza anti-afk przed flagami")
        );

        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6/kaqvureconnect info")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §8- §7Pokazuje aktualną konfigurację")
        );

        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        // The flag names listed here match the tokens parseFlags and setAlwaysFlags accept; keep
        // them in step with FlagRegistry and AlwaysFlagRegistry when adding flags.
        ctx.getSource().sendFeedback(
                class_2561.method_43470("§7Flagi:")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6-setslot <slot>")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6-rightclick §8| §6-leftclick")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6-guiclick <slot>")
        );

        ctx.getSource().sendFeedback(class_2561.method_43470(""));

        ctx.getSource().sendFeedback(
                class_2561.method_43470("§7Always Flags:")
        );
        ctx.getSource().sendFeedback(
                class_2561.method_43470("  §6-sneak §8| §6-jump")
        );

        ctx.getSource().sendFeedback(
                class_2561.method_43470("\u00a78\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
        );

        return 1;
    }

    /**
     * Builds one display value per setting, then prints them as separate lines through
     * client.field_1724 instead of the command source used by the other handlers.
     */
    private int showInfo(CommandContext<FabricClientCommandSource> ctx) {

        class_310 client = class_310.method_1551();

        // Every line below is sent through field_1724, so the method stops with 0 before building
        // anything when it is null.
        if (client.field_1724 == null) return 0;

        // Falls back to "Unknown" when FabricLoader finds no container for MOD_ID, so the version
        // line is always printed.
        String version = FabricLoader.getInstance()
                .getModContainer(draralixReconnect.MOD_ID)
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse("Unknown");

        // The colour and the text are chosen from the same flag in two separate expressions; both
        // must change together if the wording is changed.
        String statusColor = config.isToggleEnabled()
                ? "§a§l"
                : "§c§l";

        String statusText = config.isToggleEnabled()
                ? "WŁĄCZONY §2✔"
                : "WYŁĄCZONY §4✖";

        String antiAfkColor = config.isAntiAfkEnabled()
                ? "§a§l"
                : "§c§l";

        String antiAfkText = config.isAntiAfkEnabled()
                ? "WŁĄCZONY §2✔"
                : "WYŁĄCZONY §4✖";

        // An empty flag list prints the placeholder "brak" instead of an empty field. For example,
        // flags ["-setslot 3", "-rightclick"] print as "-setslot 3 -rightclick".
        StringBuilder flagsText = new StringBuilder();

        if (!config.getFlags().isEmpty()) {

            flagsText.append(String.join(" ", config.getFlags()));

        } else {

            flagsText.append("brak");
        }

        StringBuilder alwaysFlagsText = new StringBuilder();

        // Always flags are read from AlwaysFlagRegistry, not from config, so this line shows what
        // the registry reports as active.
        List<String> alwaysFlags = AlwaysFlagRegistry.getActiveFlags();

        if (!alwaysFlags.isEmpty()) {

            alwaysFlagsText.append(String.join(" ", alwaysFlags));

        } else {

            alwaysFlagsText.append("brak");
        }

        client.field_1724.method_7353(
                class_2561.method_43470("\u00a78\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501"),
                false
        );

        client.field_1724.method_7353(
                class_2561.method_43470("§d§l       draralixReconnect"),
                false
        );

        client.field_1724.method_7353(class_2561.method_43470(""), false);

        client.field_1724.method_7353(
                class_2561.method_43470("  §7Wersja: §e" + version),
                false
        );

        client.field_1724.method_7353(
                class_2561.method_43470("  §7Status: " + statusColor + statusText),
                false
        );

        client.field_1724.method_7353(
                class_2561.method_43470("  §7Delay: §e§l" + config.getReconnectDelay() + "s"),
                false
        );

        client.field_1724.method_7353(
                class_2561.method_43470("  §7Anti-AFK: " + antiAfkColor + antiAfkText),
                false
        );

        client.field_1724.method_7353(
                class_2561.method_43470("  §7Flagi: §e" + flagsText),
                false
        );

        client.field_1724.method_7353(
                class_2561.method_43470("  §7Always Flagi: §e" + alwaysFlagsText),
                false
        );

        // Only whether a password is set is shown; the password itself is never echoed to chat.
        client.field_1724.method_7353(
                class_2561.method_43470("  §7Autologin: " +
                        (config.getAutologinPassword().isEmpty()
                                ? "§cnie ustawiony"
                                : "§austawiony")),
                false
        );

        client.field_1724.method_7353(
                class_2561.method_43470("\u00a78\u00a7m\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501"),
                false
        );

        return 1;
    }

    /**
     * Flips the stored value first and then reads it back, so the message always matches the new
     * state.
     */
    private int toggleReconnect(CommandContext<FabricClientCommandSource> ctx) {

        config.setToggleEnabled(!config.isToggleEnabled());

        if (config.isToggleEnabled()) {

            ctx.getSource().sendFeedback(
                    class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §dReconnect §7został §a§lWŁĄCZONY §2✔")
            );

        } else {

            ctx.getSource().sendFeedback(
                    class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §dReconnect §7został §c§lWYŁĄCZONY §4✖")
            );
        }

        return 1;
    }

    private int setAutologin(CommandContext<FabricClientCommandSource> ctx) {

        // The whole remainder of the input is stored as the password, including any spaces in it.
        config.setAutologinPassword(
                StringArgumentType.getString(ctx, "password")
        );

        ctx.getSource().sendFeedback(
                class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §aAutologin został ustawiony!")
        );

        return 1;
    }

    /**
     * Validation and storage both happen inside parseFlags, and the config is touched again only
     * when no token was rejected.
     */
    private int setFlags(CommandContext<FabricClientCommandSource> ctx) {

        String flagsString = StringArgumentType.getString(ctx, "flags");

        List<String> invalidFlags = parseFlags(flagsString);

        if (!invalidFlags.isEmpty()) {

            // Chooses the singular or plural message. For example, with one bad token "-foo" it
            // names just that token, and with two it joins them with ", ".
            if (invalidFlags.size() == 1) {

                ctx.getSource().sendError(
                        class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §cZnaleziono niepoprawną flagę: §6" + invalidFlags.getFirst())
                );

            } else {

                ctx.getSource().sendError(
                        class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §cZnaleziono niepoprawne flagi: §6" + String.join(", ", invalidFlags))
                );
            }

            // Returning before setFlagsString keeps the previous flag configuration when any token
            // is invalid.
            return 0;
        }

        config.setFlagsString(flagsString);

        // The count is read from config after the update, so it counts parsed actions, where
        // "-setslot 3" counts as one.
        ctx.getSource().sendFeedback(
                class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §aFlagi zostały ustawione! §7(§6" +
                        config.getFlags().size() + " §7akcji)")
        );

        return 1;
    }

    /**
     * Validates every dash-prefixed token against AlwaysFlagRegistry. Other tokens are ignored. If
     * all dash tokens are valid, the raw string is stored unchanged.
     */
    private int setAlwaysFlags(CommandContext<FabricClientCommandSource> ctx) {

        String flagsString = StringArgumentType.getString(ctx, "flags");

        List<String> validFlags = new ArrayList<>();
        List<String> invalidFlags = new ArrayList<>();

        // Splitting on a single space means repeated spaces yield empty tokens. These fail the
        // startsWith check and are skipped.
        String[] parts = flagsString.split(" ");

        for (String part : parts) {

            if (part.startsWith("-")) {

                if (AlwaysFlagRegistry.isValidFlag(part)) {

                    validFlags.add(part);

                } else {

                    invalidFlags.add(part);
                }
            }
        }

        // Unlike setFlags, this path uses one error message for any number of bad flags and never
        // writes config on failure.
        if (!invalidFlags.isEmpty()) {

            ctx.getSource().sendError(
                    class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §cNiepoprawne always flagi: §6" +
                            String.join(", ", invalidFlags))
            );

            return 0;
        }

        config.setAlwaysFlagsString(flagsString);

        // The reported count is the number of valid dash tokens found here. For example, "-sneak
        // -jump" reports 2.
        ctx.getSource().sendFeedback(
                class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §aAlways flagi ustawione! §7(§6" +
                        validFlags.size() + " §7akcji)")
        );

        return 1;
    }

    /**
     * Returns the list of rejected flag names. An empty result means success, in which case the
     * config's flag list has already been replaced with the parsed actions.
     */
    private List<String> parseFlags(String flagStr) {

        List<String> parsedFlags = new ArrayList<>();
        List<String> invalidFlags = new ArrayList<>();

        // Null or empty input clears the stored flags and counts as success, since no token can be
        // invalid.
        if (flagStr == null || flagStr.isEmpty()) {

            config.getFlags().clear();

            return invalidFlags;
        }

        String[] parts = flagStr.split(" ");

        // Index-based loop so a flag that takes an argument can skip over the token it consumed.
        for (int i = 0; i < parts.length; i++) {

            // Tokens without a leading dash are skipped here; argument tokens are consumed by the
            // branch below before the loop reaches them.
            if (parts[i].startsWith("-")) {

                String flagName = parts[i];

                // these flags take the following token as their argument
                if (flagName.equals("-setslot")
                        || flagName.equals("-guiclick")) {

                    // An argument flag is rejected when it is the last token or the registry does
                    // not know it. For example, "-rightclick -setslot" rejects "-setslot" because
                    // nothing follows it.
                    if (i + 1 < parts.length
                            && FlagRegistry.isValidFlag(flagName)) {

                        // The flag and its argument are stored as one entry. For example, parts
                        // ["-guiclick", "5"] produce the single entry "-guiclick 5".
                        parsedFlags.add(flagName + " " + parts[i + 1]);

                        // Skips the consumed argument so it is not examined again as a separate
                        // token.
                        i++;

                    } else {

                        invalidFlags.add(flagName);
                    }

                } else if (FlagRegistry.isValidFlag(flagName)) {

                    parsedFlags.add(flagName);

                } else {

                    invalidFlags.add(flagName);
                }
            }
        }

        // The list is replaced only when every flag was valid, so a partly bad command never
        // leaves a mix of old and new flags.
        if (invalidFlags.isEmpty()) {

            config.getFlags().clear();
            config.getFlags().addAll(parsedFlags);
        }

        return invalidFlags;
    }

    /**
     * Parses the word argument as a whole number of seconds and accepts only 1 to 60 inclusive
     * before storing it.
     */
    private int setDelay(CommandContext<FabricClientCommandSource> ctx) {

        try {

            // Text that is not an integer, such as "abc", throws NumberFormatException. So does a
            // value beyond int range, such as "99999999999". Both are caught below.
            int delay = Integer.parseInt(
                    StringArgumentType.getString(ctx, "seconds")
            );

            // Both bounds are inclusive. For example, "0" and "61" are rejected, while "1" and
            // "60" are stored.
            if (delay < 1 || delay > 60) {

                ctx.getSource().sendError(
                        class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §cDelay musi być między 1 a 60 sekund!")
                );

                return 0;
            }

            // Written only after the range check passes, so the config never holds an out-of-range
            // delay from this command.
            config.setReconnectDelay(delay);

            ctx.getSource().sendFeedback(
                    class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §aDelay ustawiony na §6" + delay + " §asekund!")
            );

            return 1;

        } catch (NumberFormatException e) {

            // Reports a format error separately from the range error, so the user can tell a typo
            // from a number out of range.
            ctx.getSource().sendError(
                    class_2561.method_43470("§8[§d§lkaqvu§5§lReconnect§8] §7➜ §cPodaj poprawną liczbę!")
            );

            return 0;
        }
    }
}
