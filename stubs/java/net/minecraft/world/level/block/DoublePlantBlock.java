// Stand-in for Minecraft's DoublePlantBlock: a plant of a lower and an upper half.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoublePlantBlock extends Block {
    public static final Property<DoubleBlockHalf> HALF = new Property<>("half");

    public DoublePlantBlock(String name) {
        super(name);
    }

    @Override
    public BlockState defaultBlockState() {
        return super.defaultBlockState().setValue(HALF, DoubleBlockHalf.LOWER);
    }
}
