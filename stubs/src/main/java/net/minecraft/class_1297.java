// Stand-in for Minecraft (stubs/): an entity (Entity), known here by its name.
package net.minecraft;

public class class_1297 {
    private final String name;

    class_1297(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
