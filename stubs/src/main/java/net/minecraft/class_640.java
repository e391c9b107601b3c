// Stand-in for Minecraft (stubs/): an entry of the tab list (PlayerListEntry).
package net.minecraft;

public class class_640 {
    private final class_2561 displayName;

    public class_640(class_2561 displayName) {
        this.displayName = displayName;
    }

    /** getDisplayName: null when the server set none. */
    public class_2561 method_2971() {
        return displayName;
    }
}
