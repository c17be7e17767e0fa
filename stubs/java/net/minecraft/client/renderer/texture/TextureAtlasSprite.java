// Stand-in for Minecraft's TextureAtlasSprite: textures are not modelled, only the type is passed on.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
