// Stand-in for Minecraft's client main: a short host run of the mod on a small level. Argument "rain"
// turns rain on. It prints what the mod did: its log lines, the sections it marked dirty, which blocks
// kept their static quads in the rebuilt sections, and how far the top corners of each submitted plant
// moved from rest.
package net.minecraft.client.main;

import com.minobex.dynamicplants.DynamicPlants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.client.renderer.block.model.SingleVariant;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.bootstrap.TransformingClassLoader;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.joml.Vector3f;

public final class Main {
    private static final float FRAME_SECONDS = 1.0F / 60.0F;
    private static final int FRAMES = 90;
    /** Two crossed quads from floor to top: corners 0 and 1 at the bottom, 2 and 3 at the top. */
    private static final SingleVariant CROSS_MODEL = new SingleVariant(List.of(
            new BakedQuad(new Vector3f(0, 0, 0), new Vector3f(1, 0, 1), new Vector3f(1, 1, 1), new Vector3f(0, 1, 0)),
            new BakedQuad(new Vector3f(1, 0, 0), new Vector3f(0, 0, 1), new Vector3f(0, 1, 1), new Vector3f(1, 1, 0))
    ), new TextureAtlasSprite());

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // The game runs inside the transforming class loader, so the mod's mixin applies to it.
        if (!(Main.class.getClassLoader() instanceof TransformingClassLoader)) {
            ClassLoader loader = TransformingClassLoader.instance();
            Thread.currentThread().setContextClassLoader(loader);
            loader.loadClass(Main.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = loadLevel(args.length > 0 && args[0].equals("rain"));
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new DynamicPlants(context);
        minecraft.getModelManager().bake(plainModels(), context.getModBusGroup());

        LevelRenderer levelRenderer = new LevelRenderer();
        Map<BlockPos, Integer> staticQuads = new HashMap<>();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        for (int frame = 0; frame < FRAMES; frame++) {
            for (int ticks = minecraft.getDeltaTracker().advanceTime(FRAME_SECONDS); ticks > 0; ticks--) {
                level.tickTime();
                TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
                if (!level.dirtySections().isEmpty()) {
                    System.out.println("Dirty sections: " + level.dirtySections().stream()
                            .map(s -> "(" + SectionPos.x(s) + "," + SectionPos.y(s) + "," + SectionPos.z(s) + ")")
                            .toList());
                    for (long section : level.dirtySections()) {
                        staticQuads.putAll(rebuildSection(section));
                    }
                    level.dirtySections().clear();
                }
            }
            float partialTick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(true);
            minecraft.gameRenderer.mainCamera().setup(minecraft.player, partialTick);
            collector = new SubmitNodeCollector();
            levelRenderer.submitFeatures(new LevelRenderState(), collector, false);
            Thread.sleep((long) (FRAME_SECONDS * 1000.0F));
        }

        staticQuads.forEach((pos, quads) -> System.out.printf("Rebuilt section: %s at %s %s%n",
                level.getBlockState(pos).getBlock(), pos,
                quads == 0 ? "left out (drawn by the mod)" : "drawn, " + quads + " quads"));
        for (SubmitNodeCollector.CustomGeometry geometry : collector.customGeometry()) {
            List<Vector3f> moved = movedFromRest(geometry);
            // The top corners are 2 and 3 of each of the two quads.
            Vector3f top = new Vector3f(moved.get(2)).add(moved.get(3)).add(moved.get(6)).add(moved.get(7)).div(4.0F);
            BlockPos pos = blockOf(geometry);
            System.out.printf("Submitted %s at %s: top corners moved (%+.3f, %+.3f, %+.3f)%n",
                    level.getBlockState(pos).getBlock(), pos, top.x, top.y, top.z);
        }
    }

    /**
     * A level with a short grass, a flower, a tall grass, a three-block sugar cane, a stone around a
     * player at (0.5, 64, 0.5), and a short grass out of the mod's reach.
     */
    public static ClientLevel loadLevel(boolean rain) {
        ClientLevel level = new ClientLevel();
        level.setRainLevel(rain ? 1.0F : 0.0F);
        level.setBlock(new BlockPos(1, 64, 0), Blocks.SHORT_GRASS.defaultBlockState());
        level.setBlock(new BlockPos(0, 64, 1), Blocks.POPPY.defaultBlockState());
        level.setBlock(new BlockPos(-1, 64, 0), Blocks.TALL_GRASS.defaultBlockState());
        level.setBlock(new BlockPos(-1, 65, 0), upperHalf(Blocks.TALL_GRASS));
        for (int y = 64; y < 67; y++) {
            level.setBlock(new BlockPos(0, y, -1), Blocks.SUGAR_CANE.defaultBlockState());
        }
        level.setBlock(new BlockPos(1, 64, 1), Blocks.STONE.defaultBlockState());
        level.setBlock(new BlockPos(8, 64, 8), Blocks.SHORT_GRASS.defaultBlockState());
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = level;
        minecraft.player = new LocalPlayer(0.5D, 64.0D, 0.5D);
        return level;
    }

    /** The plain cross model for every block state of the level. */
    public static Map<BlockState, BlockStateModel> plainModels() {
        Map<BlockState, BlockStateModel> models = new HashMap<>();
        List<Block> blocks = List.of(Blocks.SHORT_GRASS, Blocks.POPPY, Blocks.TALL_GRASS, Blocks.SUGAR_CANE, Blocks.STONE);
        for (Block block : blocks) {
            models.put(block.defaultBlockState(), CROSS_MODEL);
        }
        models.put(upperHalf(Blocks.TALL_GRASS), CROSS_MODEL);
        return models;
    }

    private static BlockState upperHalf(Block block) {
        return block.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER);
    }

    /** Rebuilds one section as the game's section compiler would: the static quads of each block. */
    public static Map<BlockPos, Integer> rebuildSection(long section) {
        Minecraft minecraft = Minecraft.getInstance();
        ModelBlockRenderer renderer = new ModelBlockRenderer(true, true, minecraft.getBlockColors());
        Map<BlockPos, Integer> quads = new HashMap<>();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    BlockPos pos = new BlockPos(SectionPos.x(section) * 16 + x, SectionPos.y(section) * 16 + y,
                            SectionPos.z(section) * 16 + z);
                    BlockState state = minecraft.level.getBlockState(pos);
                    BlockStateModel model = minecraft.getModelManager().getBlockStateModelSet().get(state);
                    if (model == null) {
                        continue;
                    }
                    List<BakedQuad> drawn = new ArrayList<>();
                    renderer.tesselateBlock((qx, qy, qz, quad, instance) -> drawn.add(quad),
                            x, y, z, minecraft.level, pos, state, model, state.getSeed(pos));
                    quads.put(pos, drawn.size());
                }
            }
        }
        return quads;
    }

    /** The block a submission was drawn for, from its pose and the camera. */
    public static BlockPos blockOf(SubmitNodeCollector.CustomGeometry geometry) {
        Vector3f offset = geometry.pose().pose().getTranslation(new Vector3f());
        Vec3 camera = Minecraft.getInstance().gameRenderer.mainCamera().position();
        // Rounded, as the float offset from the camera only comes close to the block's corner.
        return new BlockPos((int) Math.round(offset.x + camera.x), (int) Math.round(offset.y + camera.y),
                (int) Math.round(offset.z + camera.z));
    }

    /** How far each vertex of a submitted cross model lies from where the pose puts it at rest. */
    public static List<Vector3f> movedFromRest(SubmitNodeCollector.CustomGeometry geometry) {
        List<Vector3f> moved = new ArrayList<>();
        geometry.replay((x, y, z, color, light, overlay) -> {
            int vertex = moved.size();
            BakedQuad quad = CROSS_MODEL.quads().get(vertex / 4 % 2);
            Vector3f rest = geometry.pose().pose().transformPosition(quad.position(vertex % 4), new Vector3f());
            moved.add(new Vector3f(x, y, z).sub(rest));
        });
        return moved;
    }
}
