/*
 * During model baking, each responsive block state's baked model is replaced by a wrapper that
 * forwards everything to the original model. The exceptions are that it tags per-position model
 * data with a hide flag and returns no parts when that flag is set. The flag is written and
 * honored only while DynamicRenderGuard is inactive, so the dynamic renderer, which draws with the
 * guard active, still receives the full geometry from the same wrapper.
 */
package com.minobex.dynamicplants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.model.BlockModelPart;
import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Model-data side of responsive plant rendering.
 *
 * Wraps the baked state models of responsive plants so their static parts can be hidden wherever
 * the dynamic renderer takes over drawing that block.
 */
final class DynamicPlantModels {
    /**
     * Key under which getModelData stores the per-position hide decision. collectParts reads it,
     * and a missing value counts as false, so the static parts are drawn.
     */
    private static final ModelProperty<Boolean> HIDE_STATIC = new ModelProperty<>();

    private DynamicPlantModels() {}

    static void wrapResponsiveModels(ModelEvent.ModifyBakingResult event) {
        // Entries are copied into a list before the loop writes back into the same map, so the
        // iteration does not run over the map being changed.
        List<Map.Entry<BlockState, BlockStateModel>> models =
            new ArrayList<>(event.getResults().blockStateModels().entrySet());
        int wrapped = 0;
        for (Map.Entry<BlockState, BlockStateModel> entry : models) {
            if (!PlantBending.isResponsive(entry.getKey())) continue;
            // Skipping models that are already wrapped keeps a repeated pass from nesting
            // wrappers, so the logged count covers only new wraps.
            if (entry.getValue() instanceof ResponsiveModel) continue;

            event.getResults().blockStateModels().put(
                entry.getKey(),
                new ResponsiveModel(entry.getValue())
            );
            wrapped++;
        }
        DynamicPlants.LOGGER.info("Wrapped {} responsive plant state models for Forge rendering", wrapped);
    }

    private record ResponsiveModel(BlockStateModel delegate)
        implements BlockStateModel {

        /**
         * This overload has no model data to check, so it always forwards every part of the
         * delegate.
         */
        @Override
        public void collectParts(RandomSource random, List<BlockModelPart> output) {
            delegate.collectParts(random, output);
        }

        @Override
        public TextureAtlasSprite particleIcon() {
            return delegate.particleIcon();
        }

        @Override
        public TextureAtlasSprite particleIcon(ModelData modelData) {
            return delegate.particleIcon(modelData);
        }

        @Override
        public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData tileData) {
            ModelData delegated = delegate.getModelData(level, pos, state, tileData);
            // While the dynamic renderer is drawing, keep the delegate's data untouched; otherwise record
            // whether the dynamic renderer owns this position so the static parts can be skipped.
            if (DynamicRenderGuard.isActive()) {
                return delegated;
            }
            return delegated.derive()
                .with(HIDE_STATIC, PlantBending.shouldUseDynamicRenderer(level, state, pos))
                .build();
        }

        @Override
        public Collection<ChunkSectionLayer> getRenderTypes(BlockState state, RandomSource random, ModelData data) {
            return delegate.getRenderTypes(state, random, data);
        }

        @Override
        public void collectParts(RandomSource random, List<BlockModelPart> parts,
                                 ModelData data, @Nullable ChunkSectionLayer renderType) {
            // For example, a plant whose position made shouldUseDynamicRenderer return true
            // carries HIDE_STATIC set to true, so chunk meshing gets no parts here. When the
            // dynamic renderer later collects parts with the guard active, the flag is ignored and
            // the delegate supplies them.
            if (!DynamicRenderGuard.isActive() && Boolean.TRUE.equals(data.get(HIDE_STATIC))) {
                return;
            }
            delegate.collectParts(random, parts, data, renderType);
        }
    }
}
