// Stand-in for Minecraft's client BlockAndTintGetter: the block view that models and the mod read.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAndTintGetter {
    BlockState getBlockState(BlockPos pos);

    int getMinY();
}
