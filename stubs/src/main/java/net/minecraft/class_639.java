// Stand-in for Minecraft (stubs/): a server address (ServerAddress): host and port.
package net.minecraft;

public final class class_639 {
    private final String host;
    private final int port;

    private class_639(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** parse: "host" or "host:port", port 25565 by default. */
    public static class_639 method_2950(String address) {
        int colon = address.lastIndexOf(':');
        if (colon >= 0) {
            // A port that is not a number throws here; Minecraft's parse returns an invalid
            // address instead.
            return new class_639(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        }
        return new class_639(address, 25565);
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
