/*
 * Hooks the level renderer so that each call to submitFeatures first passes its
 * SubmitNodeCollector to DynamicPlants.submitPlants, before any of the method's own work runs.
 */
package com.minobex.dynamicplants.mixin;

import com.minobex.dynamicplants.DynamicPlants;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
abstract class LevelRendererMixin {
    /**
     * HEAD places the call before the original body. The parameters must mirror submitFeatures'
     * signature, followed by CallbackInfo, for the injection to apply.
     */
    @Inject(
            method = "submitFeatures",
            at = @At("HEAD")
    )
    private void dynamicPlants$submitGeometry(
            LevelRenderState levelRenderState,
            SubmitNodeCollector submitNodeCollector,
            boolean printStats,
            CallbackInfo ci
    ) {
        // Submit plant geometry at the start of submitFeatures().
        DynamicPlants.submitPlants(submitNodeCollector);
    }
}
