// Stand-in for Minecraft (stubs/): the connect screen (ConnectScreen). The stand-in server accepts
// any address, with no network, unless it is down: then the connection is refused.
package net.minecraft;

import standin.Host;

public class class_412 extends class_437 {
    private class_412() {
        super("ConnectScreen");
    }

    /** connect: opens this screen; the join completes on a later tick. cookieStorage is unused here. */
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, Object cookieStorage) {
        client.method_1507(new class_412());
        Host.print("Connecting to " + address + "...");
        if (Host.serverDown) {
            // As a refused connection does: the disconnected screen replaces this one, with no play events.
            client.execute(() -> client.method_1507(new class_419(parent, class_2561.method_43470("Failed to connect to the server"), class_2561.method_43470("Connection refused"))));
        } else {
            client.join(info);
        }
    }
}
