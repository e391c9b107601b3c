// Stand-in for Minecraft (stubs/): a server entry (ServerInfo).
package net.minecraft;

public class class_642 {
    /** name */
    public String field_3752;
    /** address */
    public String field_3761;
    private final class_8678 type;
    private class_643 resourcePackPolicy;

    public class_642(String name, String address, class_8678 type) {
        this.field_3752 = name;
        this.field_3761 = address;
        this.type = type;
    }

    /** setResourcePackPolicy */
    public void method_2995(class_643 policy) {
        this.resourcePackPolicy = policy;
    }

    /** The kind of server entry. */
    public enum class_8678 {
        field_45611
    }

    /** What to do with the server's resource pack. */
    public enum class_643 {
        field_3768
    }
}
