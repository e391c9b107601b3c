// Stand-in for Minecraft (stubs/): the tab list (PlayerListHud), with the header and footer the server sent.
package net.minecraft;

public class class_355 {
    /** header */
    private class_2561 field_2153;
    /** footer */
    private class_2561 field_2154;

    public void setHeader(class_2561 header) {
        this.field_2153 = header;
    }

    public void setFooter(class_2561 footer) {
        this.field_2154 = footer;
    }
}
