// Stand-in for Minecraft's ModelBlockRenderer: hands every quad of a block model to an output.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.model.BlockModelPart;
import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final int NO_OVERLAY = 0xA0000;

    /** Ambient occlusion, face culling and tints are not modelled: every corner is white and fully lit. */
    public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors blockColors) {
    }

    /** Asks the model for Forge's model data, then collects its parts layer by layer. */
    public void tesselateBlock(Output output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos,
                               BlockState state, BlockStateModel model, long seed) {
        RandomSource random = new RandomSource(seed);
        ModelData data = model.getModelData(level, pos, state, ModelData.EMPTY);
        List<BlockModelPart> parts = new ArrayList<>();
        for (ChunkSectionLayer layer : model.getRenderTypes(state, random, data)) {
            model.collectParts(random, parts, data, layer);
        }
        // One instance serves every quad, as the output must copy what it keeps.
        QuadInstance instance = new QuadInstance();
        for (int vertex = 0; vertex < 4; vertex++) {
            instance.setColor(vertex, WHITE);
            instance.setLightCoords(vertex, FULL_BRIGHT);
        }
        instance.setOverlayCoords(NO_OVERLAY);
        for (BlockModelPart part : parts) {
            for (BakedQuad quad : part.getQuads()) {
                output.put(x, y, z, quad, instance);
            }
        }
    }

    @FunctionalInterface
    public interface Output {
        void put(float x, float y, float z, BakedQuad quad, QuadInstance instance);
    }
}
