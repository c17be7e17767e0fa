/*
 * Drives PlantBending's static methods directly on a level of this class's own, without the mod or
 * the host run. Before each test the player is put at the centre of block (200, 64, 200) in clear
 * weather, and plants are placed by offset from that block, so an offset is also the distance from
 * the player. Because the player and the weather are static state of PlantBending, the per-test
 * reset keeps tests apart. The bend helper steps the smoothing spring over several frames before
 * reading a deformation, as rendering would.
 */
package com.minobex.dynamicplants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlantBendingTest {
    private static final BlockState GRASS = Blocks.SHORT_GRASS.defaultBlockState();
    /**
     * JUnit makes a new instance for each test, so blocks placed by one test never reach another.
     */
    private final ClientLevel level = new ClientLevel();
    /**
     * Starts at 100 for each test and grows by 0.05 per stepped frame, so after 10 frames it is
     * 100.5.
     */
    private double animationSeconds = 100.0D;

    @BeforeEach
    void playerInClearWeather() {
        PlantBending.updatePlayer(200.5D, 64.0D, 200.5D, 0.0D, 0.0D);
        PlantBending.updateWeather(0.0F, 0.0F);
    }

    @Test
    void takesOverResponsivePlantsWithinTheWeatherRadius() {
        assertTrue(PlantBending.isResponsive(Blocks.POPPY.defaultBlockState()));
        assertTrue(PlantBending.isResponsive(Blocks.SUGAR_CANE.defaultBlockState()));
        assertFalse(PlantBending.isResponsive(Blocks.STONE.defaultBlockState()));
        assertFalse(PlantBending.shouldUseDynamicRenderer(level, Blocks.STONE.defaultBlockState(), at(1, 0, 0)));

        // In clear weather the reach is 3 blocks: an offset of 3 is taken over, 4 is not, and 3
        // straight up is not either.
        assertTrue(PlantBending.shouldUseDynamicRenderer(level, GRASS, at(3, 0, 0)));
        assertFalse(PlantBending.shouldUseDynamicRenderer(level, GRASS, at(4, 0, 0)));
        assertFalse(PlantBending.shouldUseDynamicRenderer(level, GRASS, at(0, 3, 0)));

        // Full rain widens the reach, so 6 blocks out is taken over and 7 is not.
        PlantBending.updateWeather(1.0F, 0.0F);
        assertTrue(PlantBending.shouldUseDynamicRenderer(level, GRASS, at(6, 0, 0)));
        assertFalse(PlantBending.shouldUseDynamicRenderer(level, GRASS, at(7, 0, 0)));

        // Without a player nothing is taken over, even one block away.
        PlantBending.clearPlayer();
        assertFalse(PlantBending.shouldUseDynamicRenderer(level, GRASS, at(1, 0, 0)));
    }

    @Test
    void bendsDoublePlantsAndCaneColumnsFromTheirBase() {
        BlockState lower = Blocks.TALL_GRASS.defaultBlockState();
        BlockState upper = lower.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER);
        level.setBlock(at(1, 0, 0), lower);
        level.setBlock(at(1, 1, 0), upper);
        // The upper half bends as part of the two-block plant: it sits one block above the base
        // and the plant is two blocks tall.
        PlantBending.Deformation upperHalf = bend(upper, at(1, 1, 0), 1);
        assertEquals(1, upperHalf.verticalOffset());
        assertEquals(2.0F, upperHalf.plantHeight());

        BlockState cane = Blocks.SUGAR_CANE.defaultBlockState();
        for (int y = 0; y < 3; y++) {
            level.setBlock(at(0, y, 1), cane);
        }
        // The top of the three-block cane lies two blocks above the column's base, in a plant
        // three blocks tall.
        PlantBending.Deformation top = bend(cane, at(0, 2, 1), 1);
        assertEquals(2, top.verticalOffset());
        assertEquals(3.0F, top.plantHeight());
    }

    @Test
    void leansAwayFromThePlayerAndSwaysInTheWindOnlyInRain() {
        // The grass stands one block west of the player: its tip moves west.
        PlantBending.Deformation near = bend(GRASS, at(-1, 0, 0), 10);
        assertTrue(near.tipX() < -0.05F);
        // The lean is mostly along x: its westward part is more than ten times the size of its z
        // part.
        assertTrue(-near.tipX() > Math.abs(near.tipZ()) * 10.0F);

        // Beyond the interaction radius only rain wind bends a plant.
        BlockPos far = at(3, 0, 3);
        assertEquals(0.0F, bend(GRASS, far, 10).tipX());
        PlantBending.updateWeather(1.0F, 0.0F);
        PlantBending.Deformation windy = bend(GRASS, far, 10);
        assertTrue(Math.abs(windy.tipX()) + Math.abs(windy.tipZ()) > 0.01F);
    }

    /** Steps the bend spring as frames would, then reads the deformation. */
    private PlantBending.Deformation bend(BlockState state, BlockPos pos, int frames) {
        for (int frame = 0; frame < frames; frame++) {
            animationSeconds += 0.05D;
            PlantBending.updateSmoothBend(level, state, pos, 0.033F, animationSeconds);
        }
        // Read after the steps, so the result holds the smoothed bend of the last frame.
        return PlantBending.deformation(level, state, pos);
    }

    private static BlockPos at(int dx, int dy, int dz) {
        return new BlockPos(200 + dx, 64 + dy, 200 + dz);
    }
}
