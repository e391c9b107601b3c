// Stand-in for Minecraft (stubs/): the network connection (ClientConnection).
package net.minecraft;

public class class_2535 {
    private final class_310 client;

    class_2535(class_310 client) {
        this.client = client;
    }

    /** disconnect: the connection closes with the reason; the client handles it on its next tick. */
    public void method_10747(class_2561 reason) {
        client.disconnect(reason);
    }
}
