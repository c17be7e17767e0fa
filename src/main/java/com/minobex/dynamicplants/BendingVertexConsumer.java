package com.minobex.dynamicplants;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Bends the vertices of one plant block on their way into the frame's buffer. Positions arrive
 * camera-relative, so the block's own camera-relative position turns them into the block-local
 * height the deformation curve expects.
 */
record BendingVertexConsumer(
        VertexConsumer buffer,
        PlantBending.Deformation deformation,
        float localX,
        float localY,
        float localZ
) implements VertexConsumer {
    @Override
    public void addVertex(float x, float y, float z, int color, int light, int overlay) {
        // The curve comes from the unbent height and moves all three axes; a positive tipDrop
        // lowers the vertex.
        float curve = deformation.curve(y - localY);
        buffer.addVertex(
                x + deformation.tipX() * curve,
                y - deformation.tipDrop() * curve,
                z + deformation.tipZ() * curve,
                color,
                light,
                overlay
        );
    }
}
