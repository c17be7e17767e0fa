// Stand-in for Minecraft's Blocks: the blocks the mod names, plus a flower and a non-plant.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    /**
     * These are plain Blocks here, where Minecraft uses subclasses such as SugarCaneBlock and
     * SweetBerryBushBlock; only the double plants differ.
     */
    public static final Block AIR = new Block("air");
    public static final Block STONE = new Block("stone");
    public static final Block POPPY = new Block("poppy", BlockTags.FLOWERS);
    public static final Block SHORT_GRASS = new Block("short_grass");
    public static final Block TALL_GRASS = new DoublePlantBlock("tall_grass");
    public static final Block FERN = new Block("fern");
    public static final Block LARGE_FERN = new DoublePlantBlock("large_fern");
    public static final Block SHORT_DRY_GRASS = new Block("short_dry_grass");
    public static final Block TALL_DRY_GRASS = new Block("tall_dry_grass");
    public static final Block DEAD_BUSH = new Block("dead_bush");
    public static final Block BUSH = new Block("bush");
    public static final Block SWEET_BERRY_BUSH = new Block("sweet_berry_bush");
    public static final Block FIREFLY_BUSH = new Block("firefly_bush");
    public static final Block SUGAR_CANE = new Block("sugar_cane");

    private Blocks() {
    }
}
