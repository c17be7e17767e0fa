/*
 * Generates a getter on AbstractBlockRenderContext for its blockInfo field, so code outside that
 * class can read the block render info.
 */
package com.minobex.dynamicplants.mixin;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.AbstractBlockRenderContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AbstractBlockRenderContext.class, remap = false)
public interface AbstractBlockRenderContextAccessor {
    @Accessor("blockInfo")
    net.fabricmc.fabric.impl.client.indigo.renderer.render.BlockRenderInfo responsivePlants$getBlockInfo();
}
