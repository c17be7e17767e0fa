/*
 * Tests the mod as the host run starts it: the mod is built once for the class, and before each
 * test a fresh clear-weather level is loaded and the plain cross models are baked with the mod's
 * bus group. Three paths are checked: a posted client tick reaching the interaction controller and
 * marking sections dirty, a frame's feature submission drawing the in-range plants bent away from
 * the player, and a section rebuild leaving out exactly those plants' static quads. The Minecraft
 * singleton is shared by all tests, so each one relies on the per-test reload for its level and
 * player.
 */
package com.minobex.dynamicplants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod as the stand-in host starts it, on the host run's level. */
class DynamicPlantsTest {
    /**
     * Static because the mod is built only once, while every test's bake needs this same context's
     * bus group.
     */
    private static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();
    private final Minecraft minecraft = Minecraft.getInstance();
    private ClientLevel level;

    @BeforeAll
    static void startMod() {
        new DynamicPlants(CONTEXT);
    }

    @BeforeEach
    void loadLevel() {
        // Replaces the singleton's level and player, with the player at (0.5, 64, 0.5), so blocks
        // and position set by earlier tests do not carry over.
        level = Main.loadLevel(false);
        minecraft.getModelManager().bake(Main.plainModels(), CONTEXT.getModBusGroup());
    }

    @Test
    void aPostedClientTickReachesTheController() {
        LocalPlayer player = minecraft.player;
        // A tick without a player resets the controller, so the rebuild that follows does not
        // depend on ticks posted by earlier tests.
        minecraft.player = null;
        postClientTick();
        minecraft.player = player;
        // Two ticks hold exactly one rebuild tick whatever the counter's parity, so one of them
        // marks sections.
        postClientTick();
        postClientTick();
        assertFalse(level.dirtySections().isEmpty());
    }

    @Test
    void submitFeaturesDrawsThePlantsInRangeBentAwayFromThePlayer() throws InterruptedException {
        LevelRenderer levelRenderer = new LevelRenderer();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        for (int frame = 0; frame < 5; frame++) {
            level.tickTime();
            minecraft.gameRenderer.mainCamera().setup(minecraft.player, 0.0F);
            // Only the last frame's collector is kept, so the checks below read the final frame's
            // submissions.
            collector = new SubmitNodeCollector();
            levelRenderer.submitFeatures(new LevelRenderState(), collector, false);
            // Pauses between frames as the host run does, so the frames are spaced in real time
            // too.
            Thread.sleep(20L);
        }

        Set<BlockPos> drawn = new HashSet<>();
        for (SubmitNodeCollector.CustomGeometry geometry : collector.customGeometry()) {
            BlockPos pos = Main.blockOf(geometry);
            drawn.add(pos);
            // The player stands at the centre of block (0, 0), so a plant's offset is its own x and z.
            Vector3f away = new Vector3f(pos.getX(), 0.0F, pos.getZ());
            List<Vector3f> moved = Main.movedFromRest(geometry);
            for (int vertex = 0; vertex < moved.size(); vertex++) {
                // Corners 2 and 3 of each quad are its top; for the grass at (1, 64, 0) away is
                // (1, 0, 0), so its top corners must have moved more than 0.001 in +x.
                if (vertex % 4 >= 2) {
                    assertTrue(moved.get(vertex).dot(away) > 0.001F, pos + " top corner " + vertex);
                } else if (pos.getY() == 64) {
                    assertEquals(0.0F, moved.get(vertex).length(), 0.00001F, pos + " base corner " + vertex);
                }
            }
        }
        // The stone at (1, 64, 1) is no plant and the grass at (8, 64, 8) lies beyond the
        // clear-weather reach, so neither is drawn.
        assertEquals(Set.of(new BlockPos(1, 64, 0), new BlockPos(0, 64, 1), new BlockPos(-1, 64, 0),
                new BlockPos(-1, 65, 0), new BlockPos(0, 64, -1), new BlockPos(0, 65, -1), new BlockPos(0, 66, -1)),
                drawn);
    }

    @Test
    void rebuiltSectionsLeaveOutOnlyThePlantsTheModDraws() {
        postClientTick();
        // Section (0, 4, 0) spans blocks x 0..15, y 64..79, z 0..15, holding the three positions
        // checked below.
        Map<BlockPos, Integer> quads = Main.rebuildSection(SectionPos.asLong(0, 4, 0));
        assertEquals(0, quads.get(new BlockPos(1, 64, 0)));
        // Out of reach, this grass keeps both quads of its cross model; the stone also keeps two
        // because the plain models give it the same cross.
        assertEquals(2, quads.get(new BlockPos(8, 64, 8)));
        assertEquals(2, quads.get(new BlockPos(1, 64, 1)));

        BlockState grass = Blocks.SHORT_GRASS.defaultBlockState();
        BlockStateModel wrapped = minecraft.getModelManager().getBlockStateModelSet().get(grass);
        minecraft.getModelManager().bake(minecraft.getModelManager().getBlockStateModelSet(), CONTEXT.getModBusGroup());
        // Baking a set that has already gone through the mod must leave the grass model object
        // unchanged.
        assertSame(wrapped, minecraft.getModelManager().getBlockStateModelSet().get(grass));
    }

    private static void postClientTick() {
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
    }
}
