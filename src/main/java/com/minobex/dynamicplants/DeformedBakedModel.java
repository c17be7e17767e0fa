/*
 * Bends another baked model's geometry. The quad method asks the wrapped model for its quads and
 * returns new quads whose vertex positions are moved by the deformation. Every other override
 * returns the wrapped model's answer unchanged. Both fields are set in the constructor and only
 * read afterwards.
 */
package com.minobex.dynamicplants;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wrap a baked model so each quad bends by the given deformation.
 *
 * <p>Tint index, face direction, sprite and shade flag of every quad are kept.
 * Each vertex position is shifted by the deformation's tip offset, scaled by
 * the curve value for that vertex's height.</p>
 */
final class DeformedBakedModel implements BakedModel {

    /**
     * The loop assumes each vertex spans eight ints, with the x, y and z position stored as float
     * bits in the first three.
     */
    private static final int VERTEX_STRIDE = 8;

    private final BakedModel delegate;

    private final PlantBending.Deformation deformation;

    DeformedBakedModel(BakedModel delegate, PlantBending.Deformation deformation) {
        this.delegate = delegate;
        this.deformation = deformation;
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side,
                                  RandomSource random) {
        List<BakedQuad> source = this.delegate.m_213637_(state, side, random);
        if (source.isEmpty()) {
            // An empty list goes back as is, so no new list is allocated.
            return source;
        }
        List<BakedQuad> result = new ArrayList<>(source.size());
        for (BakedQuad quad : source) {
            // Working on a clone leaves the wrapped quad's own vertex array untouched.
            int[] vertices = quad.m_111303_().clone();
            // The bound offset + 2 stops a trailing partial vertex from being read past the array
            // end; a 32-int array visits offsets 0, 8, 16 and 24.
            for (int offset = 0; offset + 2 < vertices.length; offset += VERTEX_STRIDE) {
                float x = Float.intBitsToFloat(vertices[offset]);
                float y = Float.intBitsToFloat(vertices[offset + 1]);
                float z = Float.intBitsToFloat(vertices[offset + 2]);
                // The curve depends only on height, so vertices at equal y shift equally; with a
                // curve of 0.5 and tipX of 0.2, x grows by 0.1.
                float curve = this.deformation.curve(y);
                vertices[offset] = Float.floatToRawIntBits(x + this.deformation.tipX() * curve);
                // The drop is subtracted, so a positive tipDrop lowers the vertex.
                vertices[offset + 1] = Float.floatToRawIntBits(y - this.deformation.tipDrop() * curve);
                vertices[offset + 2] = Float.floatToRawIntBits(z + this.deformation.tipZ() * curve);
            }
            result.add(new BakedQuad(vertices, quad.m_111305_(), quad.m_111306_(),
                    quad.m_173410_(), quad.m_111307_()));
        }
        return result;
    }

    /**
     * The deformation changes only positions, so these flags keep the wrapped model's values.
     */
    @Override
    public boolean m_7541_() {
        return this.delegate.m_7541_();
    }

    @Override
    public boolean m_7539_() {
        return this.delegate.m_7539_();
    }

    @Override
    public boolean m_7547_() {
        return this.delegate.m_7547_();
    }

    @Override
    public boolean m_7521_() {
        return this.delegate.m_7521_();
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        return this.delegate.m_6160_();
    }

    @Override
    public ItemTransforms m_7442_() {
        return this.delegate.m_7442_();
    }

    @Override
    public ItemOverrides m_7343_() {
        return this.delegate.m_7343_();
    }
}
