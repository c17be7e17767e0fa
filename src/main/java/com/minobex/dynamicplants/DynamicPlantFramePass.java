package com.minobex.dynamicplants;

import com.mojang.blaze3d.framegraph.FramePass;

import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraftforge.client.FramePassManager;

/** Runs the dynamic plant rendering as a pass in the vanilla frame graph. Forge's
 * {@link FramePassManager.PassDefinition} lets this pass declare that it reads and writes vanilla's main target. */
final class DynamicPlantFramePass implements FramePassManager.PassDefinition {
    @Override
    public void extracts(LevelTargetBundle bundle, FramePass framePass) {
        // Storing the handle returned by readsAndWrites back into the bundle makes later passes
        // that use main run after this pass and see its writes.
        bundle.main = framePass.readsAndWrites(bundle.main);
    }

    @Override
    public void executes(LevelRenderState levelRenderState) {
        DynamicPlantRenderer.render();
    }
}
