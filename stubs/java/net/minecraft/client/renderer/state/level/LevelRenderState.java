// Stand-in for Minecraft's LevelRenderState: the extracted frame state, empty here.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
}
