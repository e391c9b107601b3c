// Stand-in for Minecraft (stubs/): a screen (Screen).
package net.minecraft;

public class class_437 {
    private final String name;

    protected class_437(String name) {
        this.name = name;
    }

    /** init: lays the screen out when it is opened. */
    public void method_25426() {
    }

    @Override
    public String toString() {
        return name;
    }
}
