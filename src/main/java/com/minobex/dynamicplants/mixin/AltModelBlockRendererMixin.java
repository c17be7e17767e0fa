package com.minobex.dynamicplants.mixin;

import com.minobex.dynamicplants.DynamicPlantsClient;
import com.minobex.dynamicplants.PlantBending;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.impl.client.indigo.renderer.render.AltModelBlockRendererImpl;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Suppresses static plant meshes and routes Indigo's original plant quads through the dynamic
 * deformation pass.
 *
 * <ul>
 *   <li>At the head of {@code tesselateBlock} the static render is cancelled for any block that
 *       {@code PlantBending.shouldUseDynamicRenderer} accepts, outside the dynamic render pass.
 *       Only the first suppression is logged.</li>
 *   <li>At the head of {@code transform} the original quads are deformed in place during the
 *       dynamic render pass.</li>
 * </ul>
 */
@Mixin(value = AltModelBlockRendererImpl.class, remap = false)
abstract class AltModelBlockRendererMixin {

    /** One-time guard so the "active" log fires only once. */
    private static final AtomicBoolean DYNAMIC_PLANTS$FIRST_STATIC_SUPPRESSION = new AtomicBoolean();

    /**
     * These shadowed fields hold the block being rendered. transform receives only the quad, so it
     * has to read the block from them.
     */
    @Shadow
    private BlockAndTintGetter level;

    @Shadow
    private BlockPos pos;

    @Shadow
    private BlockState blockState;

    /**
     * Cancels static plant rendering for blocks handled by the dynamic renderer.
     */
    @Inject(method = "tesselateBlock", at = @At("HEAD"), cancellable = true)
    private void dynamicPlants$hideStaticPlant(
            QuadEmitter output,
            float x,
            float y,
            float z,
            BlockAndTintGetter level,
            BlockPos pos,
            BlockState blockState,
            BlockStateModel model,
            long seed,
            CallbackInfo ci
    ) {
        // The dynamic render pass draws these plants itself, so it is never cancelled.
        if (!PlantBending.isDynamicRenderPass()
                && PlantBending.shouldUseDynamicRenderer(level, blockState, pos)) {
            // compareAndSet lets exactly one caller, on any thread, win the false-to-true switch.
            // Every later suppression skips the log.
            if (DYNAMIC_PLANTS$FIRST_STATIC_SUPPRESSION.compareAndSet(false, true)) {
                DynamicPlantsClient.LOGGER.info("Static plant mesh suppression active on Fabric 26.3 at {}", pos);
            }
            // Cancelling at HEAD skips the whole static tesselation of this block, so the plant
            // shows only through the dynamic pass.
            ci.cancel();
        }
    }

    /**
     * Deforms Indigo's in-flight quads during the dynamic render pass.
     */
    @Inject(method = "transform", at = @At("HEAD"))
    private void dynamicPlants$deformOriginalPlant(MutableQuadView quad, CallbackInfoReturnable<Boolean> cir) {
        // If any shadowed field is null, the quad passes through undeformed instead of reaching
        // deformQuad.
        if (PlantBending.isDynamicRenderPass() && level != null && pos != null && blockState != null) {
            // The quad is deformed in place. The callback is not cancelled, so Indigo's own
            // transform still runs on the deformed quad.
            PlantBending.deformQuad(level, blockState, pos, quad);
        }
    }
}
