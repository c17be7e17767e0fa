// Stand-in for Minecraft's TagKey: names a tag that blocks belong to.
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
