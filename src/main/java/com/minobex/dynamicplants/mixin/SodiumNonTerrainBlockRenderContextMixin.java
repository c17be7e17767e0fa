package com.minobex.dynamicplants.mixin;

import com.minobex.dynamicplants.PlantBending;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableQuadView;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pseudo-mixin that applies only if Sodium provides a class with this exact name. When Sodium is
 * absent the mixin never applies; when it is present, plants rendered through Sodium's frapi
 * renderer get the same dynamic deformation as Indigo's path.
 */
@Pseudo
@Mixin(targets = "net.caffeinemc.mods.sodium.client.render.frapi.render.NonTerrainBlockRenderContext", remap = false)
abstract class SodiumNonTerrainBlockRenderContextMixin {

    /**
     * No-op outside the dynamic render pass. Inside, reads the level, state and position from
     * Sodium's render context via {@code SodiumBlockRenderContextAccessor} and deforms the
     * in-flight quad in place.
     */
    @Inject(method = "transform", at = @At("HEAD"))
    private void dynamicPlants$deformOriginalPlant(MutableQuadView quad, CallbackInfoReturnable<Boolean> cir) {
        // Outside the dynamic pass, Sodium's quads pass through unchanged, so ordinary rendering
        // is unaffected.
        if (!PlantBending.isDynamicRenderPass()) {
            return;
        }

        // The cast only works because SodiumBlockRenderContextAccessor is mixed into this same
        // target class. Without it, this line throws ClassCastException.
        SodiumBlockRenderContextAccessor context = (SodiumBlockRenderContextAccessor) this;
        BlockAndTintGetter level = context.dynamicPlants$getLevel();
        BlockState state = context.dynamicPlants$getState();
        BlockPos pos = context.dynamicPlants$getPos();
        // If any value is null, the quad is left undeformed rather than passing nulls on.
        if (level == null || state == null || pos == null) {
            return;
        }

        // The callback is not cancelled, so Sodium's transform continues with the deformed quad.
        PlantBending.deformQuad(level, state, pos, quad);
    }
}
