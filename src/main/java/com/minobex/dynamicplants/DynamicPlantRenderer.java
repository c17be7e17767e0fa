/*
 * Each frame, render copies the interpolated player position and the weather into PlantBending,
 * then scans a box of blocks around the player for plants that PlantBending accepts. For each such
 * plant it advances that plant's spring bend and reads back its Deformation. It then tessellates
 * the block model into a shared scratch list while DynamicRenderGuard marks the thread. The
 * captured quads are submitted as custom geometry, and the callback replays them through
 * BendingVertexConsumer. The scratch list, frame timer and lazily built ModelBlockRenderer are
 * static and shared by every call without locking.
 */
package com.minobex.dynamicplants;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

final class DynamicPlantRenderer {
    /**
     * The scan covers 4 blocks below to 4 blocks above the player's block, which is 9 layers.
     */
    private static final int VERTICAL_RADIUS = 4;
    /**
     * Scratch buffer that is reused for every block. It is cleared before each tessellation and
     * snapshotted before submission.
     */
    private static final List<RenderedQuad> QUADS = new ArrayList<>();
    /**
     * Set when the class loads, so the first frame's delta is measured from that moment; the 0.05
     * s cap bounds it anyway.
     */
    private static long previousFrameNanos = System.nanoTime();
    /**
     * Built on the first render call that has a player and a level, then reused.
     */
    private static ModelBlockRenderer modelRenderer;

    private DynamicPlantRenderer() {
    }

    static void render(SubmitNodeCollector collector) {
        Minecraft minecraft = Minecraft.getInstance();
        // Returning here leaves previousFrameNanos unchanged, so the first delta after joining a
        // world hits the 0.05 s cap.
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }

        long now = System.nanoTime();
        // Frame delta in seconds, capped at 0.05. For example, 16,666,667 ns gives about 0.0167 s,
        // while a 2-second stall gives 0.05. PlantBending narrows it further to 0.001–0.033.
        float deltaSeconds = Math.min(0.05F, (now - previousFrameNanos) / 1_000_000_000.0F);
        previousFrameNanos = now;

        float partialTick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(true);
        Vec3 playerPosition = minecraft.player.getPosition(partialTick);
        Vec3 velocity = minecraft.player.getDeltaMovement();
        // Uses the partial-tick position, so bend distances match what is drawn; this overwrites
        // the tick-rate snapshot set by PlantInteractionController.
        PlantBending.updatePlayer(
                playerPosition.x,
                playerPosition.y,
                playerPosition.z,
                velocity.x,
                velocity.z
        );
        PlantBending.updateWeather(
                minecraft.level.getRainLevel(partialTick),
                minecraft.level.getThunderLevel(partialTick)
        );

        if (modelRenderer == null) {
            modelRenderer = new ModelBlockRenderer(true, true, minecraft.getBlockColors());
        }

        // The radius follows the weather: 3.35 rounds up to 4 in clear weather and 6.25 to 7 in
        // rain, giving 9×9 or 15×15 columns per layer.
        int horizontalRadius = (int) Math.ceil(PlantBending.dynamicRenderRadius());
        // Game ticks plus the partial tick, divided by 20, give seconds. This value drives the
        // wind waves and the once-per-value spring step in PlantBending.
        double animationSeconds = (minecraft.level.getGameTime() + partialTick) / 20.0;
        Vec3 camera = minecraft.gameRenderer.mainCamera().position();
        BlockPos center = BlockPos.containing(playerPosition);
        // A single mutable cursor is reused across the whole scan. An immutable copy is taken
        // below before the position is handed to other code.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        PoseStack poseStack = new PoseStack();

        for (int y = -VERTICAL_RADIUS; y <= VERTICAL_RADIUS; y++) {
            for (int x = -horizontalRadius; x <= horizontalRadius; x++) {
                for (int z = -horizontalRadius; z <= horizontalRadius; z++) {
                    cursor.set(center.getX() + x, center.getY() + y, center.getZ() + z);
                    BlockState state = minecraft.level.getBlockState(cursor);
                    if (!PlantBending.shouldUseDynamicRenderer(minecraft.level, state, cursor)) {
                        continue;
                    }

                    BlockPos pos = cursor.immutable();
                    // Must run before deformation: deformation reads the SmoothBend that this call
                    // creates, and returns NONE for a plant with no spring yet.
                    PlantBending.updateSmoothBend(
                            minecraft.level,
                            state,
                            pos,
                            deltaSeconds,
                            animationSeconds
                    );
                    PlantBending.Deformation deformation = PlantBending.deformation(minecraft.level, state, pos);

                    // Block origin relative to the camera. It is used both for the pose
                    // translation and by the bending consumer.
                    float localX = (float) (pos.getX() - camera.x);
                    float localY = (float) (pos.getY() - camera.y);
                    float localZ = (float) (pos.getZ() - camera.z);

                    QUADS.clear();
                    // The finally block clears the thread flag even if tessellation throws, so
                    // isActive cannot stay true afterwards.
                    DynamicRenderGuard.enter();
                    try {
                        // The model is tessellated at origin 0,0,0. The output lambda records each
                        // quad with its offset and a copy of its instance data.
                        modelRenderer.tesselateBlock(
                                (x1, y1, z1, quad, instance) ->
                                        QUADS.add(new RenderedQuad(x1, y1, z1, quad, copy(instance))),
                                0.0F,
                                0.0F,
                                0.0F,
                                minecraft.level,
                                pos,
                                state,
                                minecraft.getModelManager().getBlockStateModelSet().get(state),
                                state.getSeed(pos)
                        );
                    } finally {
                        DynamicRenderGuard.exit();
                    }

                    // Blocks whose model yields no quads are skipped without pushing a pose.
                    if (QUADS.isEmpty()) {
                        continue;
                    }

                    // The submitted callback may run after the loop has cleared QUADS for the next
                    // block, so it gets an immutable snapshot.
                    List<RenderedQuad> submittedQuads = List.copyOf(QUADS);
                    poseStack.pushPose();
                    poseStack.translate(localX, localY, localZ);
                    collector.submitCustomGeometry(
                            poseStack,
                            RenderTypes.cutoutMovingBlock(),
                            (pose, buffer) -> {
                                // One consumer is built per submitted block; it wraps the buffer
                                // with this plant's deformation and camera-relative origin.
                                BendingVertexConsumer bending = new BendingVertexConsumer(
                                        buffer,
                                        deformation,
                                        localX,
                                        localY,
                                        localZ
                                );
                                for (RenderedQuad renderedQuad : submittedQuads) {
                                    // Each quad gets a fresh stack seeded from the submitted pose
                                    // and normal, so one quad's offset translation never carries
                                    // into the next.
                                    PoseStack localStack = new PoseStack();
                                    localStack.last().pose().set(pose.pose());
                                    localStack.last().normal().set(pose.normal());
                                    localStack.translate(renderedQuad.x, renderedQuad.y, renderedQuad.z);
                                    bending.putBakedQuad(
                                            localStack.last(),
                                            renderedQuad.quad,
                                            renderedQuad.instance
                                    );
                                }
                            }
                    );
                    poseStack.popPose();
                }
            }
        }
    }

    /**
     * Carries over only the color and light coordinates of the four vertices, plus the overlay
     * coordinates, from the source instance.
     */
    private static QuadInstance copy(QuadInstance source) {
        QuadInstance copy = new QuadInstance();
        for (int vertex = 0; vertex < 4; vertex++) {
            copy.setColor(vertex, source.getColor(vertex));
            copy.setLightCoords(vertex, source.getLightCoords(vertex));
        }
        copy.setOverlayCoords(source.overlayCoords());
        return copy;
    }

    /**
     * Offset is the tessellator's per-quad position; quad and instance are what putBakedQuad needs
     * later.
     */
    private record RenderedQuad(float x, float y, float z, BakedQuad quad, QuadInstance instance) {
    }
}
