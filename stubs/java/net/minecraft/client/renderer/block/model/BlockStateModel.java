// Stand-in for Minecraft's BlockStateModel with Forge's model-data additions as defaults.
package net.minecraft.client.renderer.block.model;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockModelPart> output);

    TextureAtlasSprite particleIcon();

    default TextureAtlasSprite particleIcon(ModelData modelData) {
        return particleIcon();
    }

    default ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData tileData) {
        return tileData;
    }

    /** Every plain model here draws in the cutout layer, as plants do. */
    default Collection<ChunkSectionLayer> getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        // Forge's default takes the layers registered for the block's state; this stub ignores the
        // state and always returns cutout.
        return List.of(ChunkSectionLayer.CUTOUT);
    }

    default void collectParts(RandomSource random, List<BlockModelPart> parts,
                              ModelData data, @Nullable ChunkSectionLayer renderType) {
        collectParts(random, parts);
    }
}
