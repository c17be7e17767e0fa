// Stand-in for Minecraft's LocalPlayer: a position, the one of the tick before, and the velocity.
package net.minecraft.client.player;

import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    private Vec3 oldPosition;
    private Vec3 position;
    private Vec3 deltaMovement = new Vec3(0.0D, 0.0D, 0.0D);

    public LocalPlayer(double x, double y, double z) {
        position = oldPosition = new Vec3(x, y, z);
    }

    /** One tick's move: the velocity is the step taken. */
    public void moveTo(double x, double y, double z) {
        oldPosition = position;
        position = new Vec3(x, y, z);
        deltaMovement = new Vec3(x - oldPosition.x, y - oldPosition.y, z - oldPosition.z);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(
                oldPosition.x + (position.x - oldPosition.x) * partialTick,
                oldPosition.y + (position.y - oldPosition.y) * partialTick,
                oldPosition.z + (position.z - oldPosition.z) * partialTick
        );
    }
}
