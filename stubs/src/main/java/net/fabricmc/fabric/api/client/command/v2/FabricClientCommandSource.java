// Stand-in for Fabric API (stubs/): where a client command's replies go: the chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

import standin.Host;

public class FabricClientCommandSource {
    public void sendFeedback(class_2561 message) {
        Host.chat(message);
    }

    public void sendError(class_2561 message) {
        Host.error(message.getString());
    }
}
