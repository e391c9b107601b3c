// Stand-in for Minecraft (stubs/): the client's player (ClientPlayerEntity) on flat ground at y = 0.
package net.minecraft;

import standin.Host;

public class class_746 extends class_1297 {
    private final class_1661 inventory = new class_1661();
    double x;
    double y;
    double z;
    private double velocityX;
    private double velocityY;
    private double velocityZ;
    private float yaw;
    private float pitch;
    boolean sneaking;
    private boolean onGround = true;
    int jumps;

    class_746() {
        super("player");
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** addVelocity */
    public void method_5762(double x, double y, double z) {
        velocityX += x;
        velocityY += y;
        velocityZ += z;
    }

    /** isOnGround */
    public boolean method_24828() {
        return onGround;
    }

    /** jump */
    public void method_6043() {
        velocityY = 0.42;
        onGround = false;
        jumps++;
    }

    /** setSneaking */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** sendMessage: shown in the chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        // overlay is ignored, so the message always goes to the chat, while Minecraft shows an
        // overlay message above the hotbar.
        Host.chat(message);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** One tick of movement: held keys walk (forward, left: -1 to 1), velocity carries, gravity pulls. */
    void move(int forward, int left) {
        double speed = sneaking ? 0.03 : 0.1;
        double radians = Math.toRadians(yaw);
        x += velocityX + (left * Math.cos(radians) - forward * Math.sin(radians)) * speed;
        z += velocityZ + (forward * Math.cos(radians) + left * Math.sin(radians)) * speed;
        y += velocityY;
        // A fixed decay of 0.6 per tick stands in for the game's block-dependent friction.
        velocityX *= 0.6;
        velocityZ *= 0.6;
        onGround = y <= 0;
        if (onGround) {
            y = 0;
            velocityY = 0;
        } else {
            velocityY = (velocityY - 0.08) * 0.98;
        }
    }
}
