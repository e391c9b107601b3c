// Stand-in for Minecraft (stubs/): the title screen (TitleScreen).
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super("TitleScreen");
    }
}
