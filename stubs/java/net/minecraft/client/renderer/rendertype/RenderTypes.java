// Stand-in for Minecraft's RenderTypes: the render types the mod submits with.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType CUTOUT_MOVING_BLOCK = new RenderType("cutout_moving_block");

    private RenderTypes() {
    }

    public static RenderType cutoutMovingBlock() {
        return CUTOUT_MOVING_BLOCK;
    }
}
