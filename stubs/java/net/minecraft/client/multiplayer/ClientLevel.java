// Stand-in for Minecraft's ClientLevel: blocks, weather and game time, and the sections marked dirty.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel implements BlockAndTintGetter {
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Set<Long> dirtySections = new LinkedHashSet<>();
    private float rainLevel;
    private float thunderLevel;
    private long gameTime;

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.asLong(), state);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.asLong());
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public int getMinY() {
        // Fixed at -64 in this stub, whereas the game takes the minimum height from the level's
        // dimension.
        return -64;
    }

    public float getRainLevel(float partialTick) {
        // Ignores partialTick, unlike the game, which blends the previous and current rain level
        // by it.
        return rainLevel;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    public float getThunderLevel(float partialTick) {
        return thunderLevel;
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = thunderLevel;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public void setSectionRangeDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    dirtySections.add(SectionPos.asLong(x, y, z));
                }
            }
        }
    }

    /** The sections marked dirty since the host last rebuilt them; the host clears it. */
    public Set<Long> dirtySections() {
        return dirtySections;
    }
}
