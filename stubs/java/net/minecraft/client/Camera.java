// Stand-in for Minecraft's Camera: a first-person camera at the player's eyes.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private static final double EYE_HEIGHT = 1.62D;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    public void setup(LocalPlayer player, float partialTick) {
        Vec3 feet = player.getPosition(partialTick);
        position = new Vec3(feet.x, feet.y + EYE_HEIGHT, feet.z);
    }

    public Vec3 position() {
        return position;
    }
}
