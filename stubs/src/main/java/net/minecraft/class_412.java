// Stand-in for Minecraft (stubs/): the connect screen (ConnectScreen). The stand-in server accepts
// any address, with no network.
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
        client.join(info);
    }
}
