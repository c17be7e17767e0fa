// Stand-in for Minecraft's BlockModelPart: one part of a block model and its quads.
package net.minecraft.client.renderer.block.model;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;

public interface BlockModelPart {
    List<BakedQuad> getQuads();
}
