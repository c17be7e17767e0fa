// Stand-in for Minecraft's LevelRenderer: the frame's feature submission, which the mod's mixin joins.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class LevelRenderer {
    /** The game submits entities, block entities and particles here; the stand-in level has none. */
    public void submitFeatures(LevelRenderState levelRenderState, SubmitNodeCollector collector, boolean printStats) {
    }
}
