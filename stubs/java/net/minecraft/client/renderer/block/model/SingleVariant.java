// Stand-in for Minecraft's single-variant block model: one part holding its own quads.
package net.minecraft.client.renderer.block.model;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.RandomSource;

public record SingleVariant(List<BakedQuad> quads, TextureAtlasSprite particleIcon)
        implements BlockStateModel, BlockModelPart {
    @Override
    public void collectParts(RandomSource random, List<BlockModelPart> output) {
        // Adds itself, where the game's variant adds its wrapped part.
        output.add(this);
    }

    @Override
    public List<BakedQuad> getQuads() {
        return quads;
    }
}
