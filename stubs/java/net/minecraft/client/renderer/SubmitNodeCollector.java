// Stand-in for Minecraft's SubmitNodeCollector: keeps each frame submission so it can be replayed.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    private final List<CustomGeometry> customGeometry = new ArrayList<>();

    /**
     * Only stores the submission; unlike the game, nothing draws it unless replay is called.
     */
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        customGeometry.add(new CustomGeometry(poseStack.last().copy(), renderType, renderer));
    }

    public List<CustomGeometry> customGeometry() {
        return customGeometry;
    }

    public record CustomGeometry(PoseStack.Pose pose, RenderType renderType, CustomGeometryRenderer renderer) {
        public void replay(VertexConsumer buffer) {
            renderer.render(pose, buffer);
        }
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
