// Stand-in for Minecraft (stubs/): a container menu screen (HandledScreen).
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
    private final T handler;

    public class_465(T handler) {
        super("HandledScreen (sync id " + handler.field_7763 + ")");
        this.handler = handler;
    }

    /** getScreenHandler */
    public T method_17577() {
        return handler;
    }
}
