// Stand-in for Minecraft (stubs/): the screen shown after a disconnect (DisconnectedScreen).
package net.minecraft;

import standin.Host;

public class class_419 extends class_437 {
    private final class_2561 reason;

    public class_419(class_437 parent, class_2561 title, class_2561 reason) {
        // The title and parent are dropped here; the real screen shows the title and goes back to
        // the parent.
        super("DisconnectedScreen");
        this.reason = reason;
    }

    @Override
    public void method_25426() {
        Host.print("Disconnected: " + reason.getString());
    }
}
