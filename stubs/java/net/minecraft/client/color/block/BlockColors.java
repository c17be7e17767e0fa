// Stand-in for Minecraft's BlockColors: tints are not modelled, every quad stays untinted.
package net.minecraft.client.color.block;

public class BlockColors {
}
