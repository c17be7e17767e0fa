// Stand-in for Minecraft's ChunkSectionLayer: the layers a section mesh is built in.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID,
    CUTOUT,
    TRANSLUCENT
}
