// Stand-in for Minecraft (stubs/): sends the player's clicks to the server (ClientPlayerInteractionManager).
// The stand-in server prints each one; on a right click it opens its menu, as lobby servers do.
package net.minecraft;

import standin.Host;

public class class_636 {
    private static int lastSyncId;

    private final class_310 client;

    class_636(class_310 client) {
        this.client = client;
    }

    /** interactItem */
    public class_1269 method_2919(class_746 player, class_1268 hand) {
        Host.server("right click (" + hand + ")");
        class_1703 menu = new class_1703(++lastSyncId);
        client.execute(() -> client.method_1507(new class_465<>(menu)));
        return class_1269.SUCCESS;
    }

    /** attackEntity */
    public void method_2918(class_746 player, class_1297 target) {
        Host.server("left click (attack " + target + ")");
    }

    /** clickSlot */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_746 player) {
        // Any window id is sent here; the real client drops a click whose id is not the open
        // menu's.
        Host.server("slot click: window " + syncId + ", slot " + slotId + ", button " + button + ", " + actionType);
    }
}
