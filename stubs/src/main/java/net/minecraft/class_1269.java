// Stand-in for Minecraft (stubs/): the result of an interaction (ActionResult).
package net.minecraft;

public enum class_1269 {
    SUCCESS
}
