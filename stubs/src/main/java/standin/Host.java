// The stand-in host (stubs/): starts the mods found on the class path as Fabric does, then runs the
// client 20 ticks a second on one thread while it reads the lines typed on standard input. It prints
// the chat, the screens and what the stand-in server receives.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_442;
import net.minecraft.class_634;
import net.minecraft.class_639;
import net.minecraft.class_642;

public final class Host {
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource();

    /** The stand-in server's tab list header and footer, sent to the client while it is connected. */
    private static class_2561 header;
    private static class_2561 footer;
    private static volatile boolean running = true;
    /** While the stand-in server is down, it refuses connections. */
    public static boolean serverDown;

    private Host() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        class_310 client = class_310.method_1551();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String typed = line;
                    client.execute(() -> handle(typed));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                client.execute(() -> running = false);
            }
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        while (running) {
            long next = System.nanoTime() + 50_000_000L;
            client.tick();
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
        System.exit(0);
    }

    /** Creates each mod's client entrypoint, initializes it, then fires the command registration. */
    public static void start() {
        for (JsonObject mod : FabricLoader.getInstance().getMods()) {
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                try {
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create the entrypoint " + entrypoint, e);
                }
            }
            print("Started " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
        }
        // Each listener gets null as its registry access, where Fabric API passes a real one.
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(DISPATCHER, null));
        print("Type /<command>, complete <line>, connect <address>, kick [reason], down, up, header <text>, footer <text>, status or quit.");
    }

    /** One typed line, run on the client thread. */
    public static void handle(String line) {
        class_310 client = class_310.method_1551();
        class_634 handler = client.method_1562();
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.startsWith("/")) {
            String command = line.substring(1);
            if (!DISPATCHER.knows(command.split(" ", 2)[0]) && handler != null) {
                handler.method_45730(command);
                return;
            }
            try {
                DISPATCHER.execute(command, SOURCE);
            } catch (IllegalArgumentException e) {
                error(e.getMessage());
            }
            return;
        }
        switch (words[0]) {
            case "complete" -> print("Suggestions: " + String.join(", ", DISPATCHER.suggest(rest.startsWith("/") ? rest.substring(1) : rest, SOURCE)));
            case "connect" -> class_412.method_36877(new class_442(), client, class_639.method_2950(rest), new class_642(rest, rest, class_642.class_8678.field_45611), false, null);
            case "kick" -> {
                if (handler == null) {
                    error("Not connected");
                } else {
                    handler.method_48296().method_10747(class_2561.method_43470(rest.isEmpty() ? "Kicked by an operator" : rest));
                }
            }
            case "down" -> serverDown = true;
            case "up" -> serverDown = false;
            case "header" -> {
                header = rest.isEmpty() ? null : class_2561.method_43470(rest);
                sendTabList(client);
            }
            case "footer" -> {
                footer = rest.isEmpty() ? null : class_2561.method_43470(rest);
                sendTabList(client);
            }
            case "status" -> print(client.status());
            case "quit" -> running = false;
            default -> error("Unknown line: " + line);
        }
    }

    /** The server sends its tab list header and footer to a connected client. */
    public static void sendTabList(class_310 client) {
        if (client.method_1562() != null) {
            client.field_1705.method_1750().setHeader(header);
            client.field_1705.method_1750().setFooter(footer);
        }
    }

    public static void chat(class_2561 message) {
        print(message.getString().replaceAll("§.", ""));
    }

    public static void error(String message) {
        print("[error] " + message.replaceAll("§.", ""));
    }

    public static void server(String received) {
        print("[server] " + received);
    }

    public static void print(String line) {
        System.out.println(line);
    }
}
