// Stand-in for Minecraft (stubs/): the client's world (ClientWorld); nothing in it is read here.
package net.minecraft;

public class class_638 {
}
