// Stand-in for blaze3d's VertexConsumer: a sink of vertices, fed quad by quad.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.joml.Vector3f;

public interface VertexConsumer {
    void addVertex(float x, float y, float z, int color, int light, int overlay);

    /** Moves the quad's four corners by the pose and passes on the instance's colour, light and overlay. */
    default void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {
        Vector3f position = new Vector3f();
        for (int vertex = 0; vertex < 4; vertex++) {
            pose.pose().transformPosition(quad.position(vertex), position);
            addVertex(position.x, position.y, position.z,
                    instance.getColor(vertex), instance.getLightCoords(vertex), instance.overlayCoords());
        }
    }
}
