/*
 * Holds the shared inputs and the per-plant spring state behind the bending effect. updatePlayer
 * and updateWeather store the latest player snapshot and clamped rain and thunder levels in
 * volatile fields. shouldUseDynamicRenderer accepts responsive plants whose base lies within a
 * weather-dependent radius. updateSmoothBend computes a target tilt from player proximity, player
 * motion and rain wind, then advances a damped spring. deformation turns that spring state into
 * tip offsets scaled by plant height. Springs are keyed by the plant's base block, so every
 * segment of one plant shares one spring.
 */
package com.minobex.dynamicplants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class PlantBending {
    /**
     * Player proximity and motion tilt a plant only while the base centre is within this
     * horizontal distance.
     */
    private static final double INTERACTION_RADIUS = 2.35D;
    /**
     * Compared against the gap between the player's Y and base Y + 0.65.
     */
    private static final double MAX_VERTICAL_DISTANCE = 2.75D;
    /**
     * Selection radius in clear weather; hasActiveWeather switches to the rain radius below.
     */
    private static final double CLEAR_DYNAMIC_RENDER_RADIUS = 3.35D;
    private static final double RAIN_DYNAMIC_RENDER_RADIUS = 6.25D;
    /**
     * Peak proximity tilt of 24°. Motion and wind can add more, and updateSmoothBend clamps the
     * spring to 32°.
     */
    private static final float MAX_ANGLE = (float) Math.toRadians(24.0D);
    private static final AtomicBoolean FIRST_VISIBLE_BEND = new AtomicBoolean();
    private static final AtomicBoolean FIRST_RAIN_WIND = new AtomicBoolean();
    /**
     * Keyed by BlockPos.asLong of the plant base. The whole map is cleared once it exceeds 4096
     * entries.
     */
    private static final Map<Long, SmoothBend> SMOOTH_BENDS = new ConcurrentHashMap<>();
    /**
     * The record is replaced as a whole, so a reader that copies it once sees x, y, z and velocity
     * from the same update.
     */
    private static volatile PlayerSnapshot player = PlayerSnapshot.INACTIVE;
    private static volatile float rainStrength;
    private static volatile float thunderStrength;

    private PlantBending() {
    }

    public static void updatePlayer(double x, double y, double z, double velocityX, double velocityZ) {
        player = new PlayerSnapshot(true, x, y, z, velocityX, velocityZ);
    }

    public static void clearPlayer() {
        player = PlayerSnapshot.INACTIVE;
    }

    /**
     * Both values are clamped to 0–1; for example, rain 1.3 stores 1.0 and −0.2 stores 0.0.
     */
    public static void updateWeather(float rain, float thunder) {
        rainStrength = Math.max(0.0F, Math.min(1.0F, rain));
        thunderStrength = Math.max(0.0F, Math.min(1.0F, thunder));
    }

    /**
     * Rain above 0.015 selects the larger radius and a different section-rebuild state in
     * PlantInteractionController.
     */
    public static boolean hasActiveWeather() {
        return rainStrength > 0.015F;
    }

    public static double dynamicRenderRadius() {
        return hasActiveWeather() ? RAIN_DYNAMIC_RENDER_RADIUS : CLEAR_DYNAMIC_RENDER_RADIUS;
    }

    /**
     * Matches the flowers tag plus the specific grass, fern, bush and sugar cane blocks listed.
     */
    public static boolean isResponsive(BlockState state) {
        Block block = state.getBlock();
        return state.is(BlockTags.FLOWERS)
                || block == Blocks.SHORT_GRASS
                || block == Blocks.TALL_GRASS
                || block == Blocks.FERN
                || block == Blocks.LARGE_FERN
                || block == Blocks.SHORT_DRY_GRASS
                || block == Blocks.TALL_DRY_GRASS
                || block == Blocks.DEAD_BUSH
                || block == Blocks.BUSH
                || block == Blocks.SWEET_BERRY_BUSH
                || block == Blocks.FIREFLY_BUSH
                || block == Blocks.SUGAR_CANE;
    }

    /**
     * Returns false after clearPlayer or for non-responsive blocks. Distance is measured from the
     * base centre with a strict check, for example radius 3.35 with a base 3 east and 1 north
     * gives 9 + 1 = 10 < 11.2225, so it is selected.
     */
    public static boolean shouldUseDynamicRenderer(BlockAndTintGetter level, BlockState state, BlockPos pos) {
        PlayerSnapshot snapshot = player;
        if (!snapshot.active || !isResponsive(state)) {
            return false;
        }

        BlockPos base = findBase(level, state, pos);
        double dx = base.getX() + 0.5D - snapshot.x;
        double dz = base.getZ() + 0.5D - snapshot.z;
        double radius = dynamicRenderRadius();
        return dx * dx + dz * dz < radius * radius
                && Math.abs((base.getY() + 0.65D) - snapshot.y) <= MAX_VERTICAL_DISTANCE;
    }

    public static void updateSmoothBend(
            BlockAndTintGetter level,
            BlockState state,
            BlockPos renderedPos,
            float deltaSeconds,
            double animationSeconds
    ) {
        // The volatile snapshot is read once, so every calculation below uses one consistent
        // player state.
        PlayerSnapshot snapshot = player;
        BlockPos basePos = findBase(level, state, renderedPos);
        double dx = basePos.getX() + 0.5D - snapshot.x;
        double dz = basePos.getZ() + 0.5D - snapshot.z;
        double distance = Math.sqrt(dx * dx + dz * dz);

        float targetX = 0.0F;
        float targetZ = 0.0F;
        // Zero distance is excluded to avoid dividing by zero. Outside the radius the targets stay
        // 0, so the spring settles back upright.
        if (distance > 0.00001D && distance < INTERACTION_RADIUS) {
            double linear = 1.0D - distance / INTERACTION_RADIUS;
            // Smoothstep falloff. At distance 1.175, linear is 0.5 and influence is 0.5; at
            // 0.5875, linear is 0.75 and influence is 0.84375.
            float influence = (float) (linear * linear * (3.0D - 2.0D * linear));
            float angle = MAX_ANGLE * influence;
            // Stored as rotation components: deformation uses tipX = −z·height and tipZ =
            // x·height, which moves the tip along (dx, dz), away from the player.
            targetX = (float) (dz / distance) * angle;
            targetZ = (float) (-dx / distance) * angle;

            double movementSpeed = Math.sqrt(
                    snapshot.velocityX * snapshot.velocityX
                            + snapshot.velocityZ * snapshot.velocityZ
            );
            // Speed is in blocks per tick and saturates at 0.28; for example, 0.14 gives
            // speedForce 0.5. Through the same component swap, this pushes the tip along the
            // direction of travel.
            if (movementSpeed > 0.006D) {
                float speedForce = (float) Math.min(1.0D, movementSpeed / 0.28D);
                float motionAngle = MAX_ANGLE * influence * speedForce * 0.72F;
                targetX += (float) (snapshot.velocityZ / movementSpeed) * motionAngle;
                targetZ -= (float) (snapshot.velocityX / movementSpeed) * motionAngle;
            }
        }

        if (rainStrength > 0.001F) {
            // The hash of the base position gives each plant a stable phase in 0–2π, a speed in
            // 0.72–1.40 and a variation in 0.68–1.20, because unitFloat returns values in 0–1.
            long hash = mix64(basePos.asLong());
            float phase = unitFloat(hash) * (float) (Math.PI * 2.0D);
            float speed = 0.72F + unitFloat(hash >>> 17) * 0.68F;
            float variation = 0.68F + unitFloat(hash >>> 33) * 0.52F;
            float flexibility = flexibility(state);
            double localTime = animationSeconds * speed;
            float independentWave = 0.5F + 0.5F * (float) Math.sin(
                    localTime * 2.35D + phase
            );
            float secondaryWave = 0.5F + 0.5F * (float) Math.sin(
                    localTime * 3.71D + phase * 1.83F
            );
            // Ranges from 0.38 with both waves at 0 up to 1.0 with both at 1.
            float gust = 0.38F + independentWave * 0.42F + secondaryWave * 0.20F;
            float stormBoost = 1.0F + thunderStrength * 0.90F;
            // Peaks at 13° for full rain, no thunder, variation 1, flexibility 1 and gust 1; full
            // thunder raises that by 1.9×.
            float windAngle = (float) Math.toRadians(13.0D)
                    * rainStrength
                    * stormBoost
                    * variation
                    * flexibility
                    * gust;
            // The slow drift is shared by all plants, and each plant adds its own wobble of up to
            // ±0.22 rad.
            float broadDirection = (float) (
                    animationSeconds * 0.115D
                            + Math.sin(animationSeconds * 0.071D) * 0.55D
            );
            float localDirection = broadDirection + 0.22F * (float) Math.sin(
                    localTime * 1.17D + phase * 0.61F
            );
            targetX += (float) Math.cos(localDirection) * windAngle;
            targetZ += (float) Math.sin(localDirection) * windAngle;
            if (FIRST_RAIN_WIND.compareAndSet(false, true)) {
                DynamicPlants.LOGGER.info(
                        "Rain wind animation active: strength={}, first plant={}",
                        rainStrength,
                        basePos
                );
            }
        }

        // When the cap is crossed, every spring is dropped and each plant restarts from rest on
        // its next call.
        if (SMOOTH_BENDS.size() > 4096) {
            SMOOTH_BENDS.clear();
        }
        SmoothBend bend = SMOOTH_BENDS.computeIfAbsent(basePos.asLong(), ignored -> new SmoothBend());
        // Steps only once per animation time value. Double-plant halves and cane segments share a
        // base key, and render calls this for each segment, so without the check one plant would
        // step several times per frame.
        if (Math.abs(bend.lastAnimationSeconds - animationSeconds) > 0.000001D) {
            float dt = Math.max(0.001F, Math.min(deltaSeconds, 0.033F));
            float mass = mass(state);
            // A heavier plant gets a softer, less damped spring. Mass 0.72 gives stiffness ≈102.8
            // and damping ≈10.1, while mass 1.8 gives ≈41.1 and ≈6.41.
            float stiffness = 74.0F / mass;
            float damping = 8.6F / (float) Math.sqrt(mass);
            float accelerationX = (targetX - bend.x) * stiffness - bend.velocityX * damping;
            float accelerationZ = (targetZ - bend.z) * stiffness - bend.velocityZ * damping;
            // Velocity is updated before position, so the position step uses the new velocity.
            bend.velocityX += accelerationX * dt;
            bend.velocityZ += accelerationZ * dt;
            bend.x += bend.velocityX * dt;
            bend.z += bend.velocityZ * dt;
            bend.lastAnimationSeconds = animationSeconds;
        }

        // Bends beyond 32° are scaled back onto the limit and velocity is cut to 72%, so the
        // spring does not keep pushing past the clamp.
        float angle = (float) Math.sqrt(bend.x * bend.x + bend.z * bend.z);
        float maximum = (float) Math.toRadians(32.0D);
        if (angle > maximum) {
            float scale = maximum / angle;
            bend.x *= scale;
            bend.z *= scale;
            bend.velocityX *= 0.72F;
            bend.velocityZ *= 0.72F;
        }
    }

    /**
     * Returns NONE when there is no spring or the bend is below 0.00001 rad. verticalOffset tells
     * upper segments how high they sit within the plant.
     */
    public static Deformation deformation(BlockAndTintGetter level, BlockState state, BlockPos renderedPos) {
        BlockPos basePos = findBase(level, state, renderedPos);
        SmoothBend bend = SMOOTH_BENDS.get(basePos.asLong());
        if (bend == null) {
            return Deformation.NONE;
        }

        float plantHeight = plantHeight(level, state, basePos);
        float angle = (float) Math.sqrt(bend.x * bend.x + bend.z * bend.z);
        if (angle < 0.00001F) {
            return Deformation.NONE;
        }

        if (FIRST_VISIBLE_BEND.compareAndSet(false, true)) {
            DynamicPlants.LOGGER.info("Plant vertex bending reached the Forge renderer at {}", renderedPos);
        }

        // tipDrop lowers the tip as it tilts. At 24° (0.419 rad) and height 1, it is (1 − 0.9135)
        // × 0.72 ≈ 0.062 blocks.
        return new Deformation(
                renderedPos.getY() - basePos.getY(),
                plantHeight,
                -bend.z * plantHeight,
                bend.x * plantHeight,
                (1.0F - (float) Math.cos(angle)) * plantHeight * 0.72F
        );
    }

    /**
     * An upper double-plant half maps to the block below it. Sugar cane walks down while the block
     * below is also cane and the world minimum is not reached; any other block is its own base.
     */
    private static BlockPos findBase(BlockAndTintGetter level, BlockState state, BlockPos pos) {
        if (state.hasProperty(DoublePlantBlock.HALF)
                && state.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.UPPER) {
            return pos.below();
        }
        if (state.is(Blocks.SUGAR_CANE)) {
            BlockPos.MutableBlockPos cursor = pos.mutable();
            while (cursor.getY() > level.getMinY() && level.getBlockState(cursor.below()).is(Blocks.SUGAR_CANE)) {
                cursor.move(0, -1, 0);
            }
            return cursor.immutable();
        }
        return pos;
    }

    /**
     * Only the rain wind is scaled by this; grass and other unlisted blocks get the full 1.0.
     */
    private static float flexibility(BlockState state) {
        Block block = state.getBlock();
        if (block == Blocks.SUGAR_CANE) return 0.62F;
        if (block == Blocks.SWEET_BERRY_BUSH || block == Blocks.BUSH || block == Blocks.DEAD_BUSH) return 0.55F;
        if (state.is(BlockTags.FLOWERS)) return 0.78F;
        if (block == Blocks.FERN || block == Blocks.LARGE_FERN) return 0.88F;
        return 1.0F;
    }

    /**
     * Feeds the spring constants in updateSmoothBend; unlisted blocks such as grass are the
     * lightest at 0.72.
     */
    private static float mass(BlockState state) {
        Block block = state.getBlock();
        if (block == Blocks.SUGAR_CANE) return 1.65F;
        if (block == Blocks.SWEET_BERRY_BUSH || block == Blocks.BUSH || block == Blocks.DEAD_BUSH) return 1.80F;
        if (state.is(BlockTags.FLOWERS)) return 1.20F;
        if (block == Blocks.FERN || block == Blocks.LARGE_FERN) return 0.90F;
        return 0.72F;
    }

    /**
     * Double plants count as 2 blocks. Sugar cane counts stacked cane upward from the base,
     * including the base, up to 8; anything else counts as 1.
     */
    private static float plantHeight(BlockAndTintGetter level, BlockState state, BlockPos basePos) {
        if (state.hasProperty(DoublePlantBlock.HALF)) return 2.0F;
        if (state.is(Blocks.SUGAR_CANE)) {
            int height = 1;
            BlockPos.MutableBlockPos cursor = basePos.mutable();
            while (height < 8 && level.getBlockState(cursor.move(0, 1, 0)).is(Blocks.SUGAR_CANE)) {
                height++;
            }
            return height;
        }
        return 1.0F;
    }

    // 64-bit hash finalizer used to derive stable per-plant wind parameters.
    private static long mix64(long value) {
        value ^= value >>> 33;
        value *= 0xff51afd7ed558ccdL;
        value ^= value >>> 33;
        value *= 0xc4ceb9fe1a85ec53L;
        return value ^ (value >>> 33);
    }

    private static float unitFloat(long value) {
        // Keeps the low 24 bits and divides by 2^24, giving a value in [0, 1).
        return (value & 0x00ffffffL) / 16_777_216.0F;
    }

    public record Deformation(
            int verticalOffset,
            float plantHeight,
            float tipX,
            float tipZ,
            float tipDrop
    ) {
        /**
         * A plant height of 1 keeps the division in curve finite for the no-bend case.
         */
        private static final Deformation NONE = new Deformation(0, 1.0F, 0.0F, 0.0F, 0.0F);

        /**
         * Bend weight for a vertex: 0 at the base, 1 at the top, and flat at the base. For
         * example, an upper half (offset 1) at localY 0.5 on a height-2 plant gives t = 0.75 and a
         * weight of about 0.703.
         */
        public float curve(float localY) {
            float height = verticalOffset + localY;
            float t = Math.max(0.0F, Math.min(1.0F, height / plantHeight));
            return t * t * (2.0F - t);
        }
    }

    private record PlayerSnapshot(
            boolean active,
            double x,
            double y,
            double z,
            double velocityX,
            double velocityZ
    ) {
        private static final PlayerSnapshot INACTIVE = new PlayerSnapshot(false, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Mutable spring state, updated in place through the map entry; lastAnimationSeconds starts at
     * −∞, so the first call always steps.
     */
    private static final class SmoothBend {
        private float x;
        private float z;
        private float velocityX;
        private float velocityZ;
        private double lastAnimationSeconds = Double.NEGATIVE_INFINITY;
    }
}
