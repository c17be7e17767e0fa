/*
 * On each client tick, pushes the player's position, horizontal velocity and weather levels into
 * PlantBending. Every second tick it marks chunk sections near the player dirty, but only if the
 * player moved at least 0.035 blocks or the rain state flipped. It marks both the sections
 * gathered last time and those gathered now, so sections the player has left are rebuilt as well.
 * State lives in static fields between ticks and is reset whenever the player or level is absent.
 */
package com.minobex.dynamicplants;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.phys.Vec3;

final class PlantInteractionController {
    /**
     * Matches the renderer's 4-block vertical scan.
     */
    private static final int VERTICAL_BLOCK_RADIUS = 4;
    /**
     * Minimum movement of 0.035 blocks, stored squared.
     */
    private static final double MIN_MOVEMENT_SQUARED = 0.035D * 0.035D;
    /**
     * Packed SectionPos longs from the last rebuild, replaced after each one.
     */
    private static final Set<Long> PREVIOUS_SECTIONS = new HashSet<>();
    /**
     * NaN means no previous position, which forces a rebuild on the first even tick after a reset.
     */
    private static double lastX = Double.NaN;
    private static double lastY = Double.NaN;
    private static double lastZ = Double.NaN;
    /**
     * Only parity matters; wrapping from MAX_VALUE (odd) to MIN_VALUE (even) keeps the
     * alternation.
     */
    private static int tickCounter;
    private static boolean lastWeatherActive;
    private static final AtomicBoolean FIRST_DIRTY_REBUILD = new AtomicBoolean();

    private PlantInteractionController() {
    }

    static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player or level, plants stop bending, and the next rebuild starts from an empty
        // set with no stored position.
        if (minecraft.player == null || minecraft.level == null) {
            PlantBending.clearPlayer();
            PREVIOUS_SECTIONS.clear();
            lastX = lastY = lastZ = Double.NaN;
            return;
        }

        double x = minecraft.player.getX();
        double y = minecraft.player.getY();
        double z = minecraft.player.getZ();
        Vec3 velocity = minecraft.player.getDeltaMovement();
        // Tick-rate position without a partial tick; render replaces it with an interpolated one
        // every frame.
        PlantBending.updatePlayer(x, y, z, velocity.x, velocity.z);
        PlantBending.updateWeather(
                minecraft.level.getRainLevel(1.0F),
                minecraft.level.getThunderLevel(1.0F)
        );

        // Section rebuilds are only considered every other tick.
        tickCounter++;
        if ((tickCounter & 1) != 0) return;

        boolean weatherActive = PlantBending.hasActiveWeather();
        double movedSquared = Double.isNaN(lastX)
                ? Double.POSITIVE_INFINITY
                : square(x - lastX) + square(y - lastY) + square(z - lastZ);
        // Both conditions must hold to skip: small movement and unchanged weather. A rain flip
        // alone forces a rebuild because it changes the radius.
        if (movedSquared < MIN_MOVEMENT_SQUARED && weatherActive == lastWeatherActive) return;

        Set<Long> currentSections = findAffectedSections(BlockPos.containing(x, y, z));
        // The union of old and new sections, so areas the radius no longer covers are also
        // rebuilt.
        Set<Long> dirtySections = new HashSet<>(PREVIOUS_SECTIONS);
        dirtySections.addAll(currentSections);

        for (long packed : dirtySections) {
            int sectionX = SectionPos.x(packed);
            int sectionY = SectionPos.y(packed);
            int sectionZ = SectionPos.z(packed);
            // Each dirty section is passed as a one-section range.
            minecraft.level.setSectionRangeDirty(
                    sectionX,
                    sectionY,
                    sectionZ,
                    sectionX,
                    sectionY,
                    sectionZ
            );
        }

        if (!dirtySections.isEmpty() && FIRST_DIRTY_REBUILD.compareAndSet(false, true)) {
            DynamicPlants.LOGGER.info(
                    "Forge nearby section rebuild active for {} sections",
                    dirtySections.size()
            );
        }

        // Stored only after a rebuild, so small movements accumulate until they pass 0.035 blocks.
        PREVIOUS_SECTIONS.clear();
        PREVIOUS_SECTIONS.addAll(currentSections);
        lastX = x;
        lastY = y;
        lastZ = z;
        lastWeatherActive = weatherActive;
    }

    private static Set<Long> findAffectedSections(BlockPos center) {
        Set<Long> sections = new HashSet<>();
        // The radius is one more than the rounded-up selection radius: 5 in clear weather, 8 in
        // rain. For example, player x = 14 with radius 5 spans blocks 9–19, which are sections
        // 0–1.
        int radius = (int) Math.ceil(PlantBending.dynamicRenderRadius()) + 1;
        int minSectionX = SectionPos.blockToSectionCoord(center.getX() - radius);
        int maxSectionX = SectionPos.blockToSectionCoord(center.getX() + radius);
        int minSectionY = SectionPos.blockToSectionCoord(center.getY() - VERTICAL_BLOCK_RADIUS);
        int maxSectionY = SectionPos.blockToSectionCoord(center.getY() + VERTICAL_BLOCK_RADIUS);
        int minSectionZ = SectionPos.blockToSectionCoord(center.getZ() - radius);
        int maxSectionZ = SectionPos.blockToSectionCoord(center.getZ() + radius);

        for (int sectionY = minSectionY; sectionY <= maxSectionY; sectionY++) {
            for (int sectionX = minSectionX; sectionX <= maxSectionX; sectionX++) {
                for (int sectionZ = minSectionZ; sectionZ <= maxSectionZ; sectionZ++) {
                    sections.add(SectionPos.asLong(sectionX, sectionY, sectionZ));
                }
            }
        }
        return sections;
    }

    private static double square(double value) {
        return value * value;
    }
}
