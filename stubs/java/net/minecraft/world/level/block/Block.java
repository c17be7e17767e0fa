// Stand-in for Minecraft's Block: a named block type with its tags.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final Set<TagKey<Block>> tags;

    @SafeVarargs
    public Block(String name, TagKey<Block>... tags) {
        this.name = name;
        this.tags = Set.of(tags);
    }

    public BlockState defaultBlockState() {
        // A fresh state per call, unlike Minecraft's cached one, so == fails.
        return new BlockState(this, Map.of());
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return name;
    }
}
