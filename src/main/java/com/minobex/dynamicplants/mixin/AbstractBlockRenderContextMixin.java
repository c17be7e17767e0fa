/*
 * Intercepts Indigo's per-quad rendering so each quad goes to PlantBending.deformQuad along with
 * the world view, block state and position held in the shadowed blockInfo field.
 */
package com.minobex.dynamicplants.mixin;

import com.minobex.dynamicplants.PlantBending;

import net.fabricmc.fabric.impl.client.indigo.renderer.mesh.MutableQuadViewImpl;
import net.fabricmc.fabric.impl.client.indigo.renderer.render.AbstractBlockRenderContext;
import net.fabricmc.fabric.impl.client.indigo.renderer.render.BlockRenderInfo;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractBlockRenderContext.class, remap = false)
abstract class AbstractBlockRenderContextMixin {
    @Shadow @Final
    protected BlockRenderInfo blockInfo;

    // Bends the quad's vertices before Indigo renders it.
    @Inject(method = "renderQuad", at = @At("HEAD"))
    private void responsivePlants$deformOriginalVertices(MutableQuadViewImpl quad, CallbackInfo ci) {
        // Because this runs at HEAD, the rest of renderQuad works on the quad as deformed here.
        PlantBending.deformQuad(blockInfo.blockView, blockInfo.blockState, blockInfo.blockPos, quad);
    }
}
