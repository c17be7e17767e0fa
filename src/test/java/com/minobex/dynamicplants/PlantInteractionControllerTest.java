package com.minobex.dynamicplants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.SectionPos;

import org.junit.jupiter.api.Test;

class PlantInteractionControllerTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ClientLevel level = new ClientLevel();

    @Test
    void marksSectionsAroundThePlayerWhenItMovesOrTheWeatherSwitches() {
        minecraft.level = level;
        minecraft.player = null;
        PlantInteractionController.tick();

        // Clear radius: blocks 15..25 around x = z = 20 and 60..68 around y = 64.
        minecraft.player = new LocalPlayer(20.0D, 64.0D, 20.0D);
        assertEquals(sections(0, 1, 3, 4, 0, 1), rebuildTick());

        // 0.03 blocks stays below the threshold; a second 0.03 adds up to 0.06 since the last rebuild.
        minecraft.player.moveTo(20.03D, 64.0D, 20.0D);
        assertTrue(rebuildTick().isEmpty());
        minecraft.player.moveTo(20.06D, 64.0D, 20.0D);
        assertEquals(sections(0, 1, 3, 4, 0, 1), rebuildTick());

        // The sections of the last rebuild are marked with the new ones.
        minecraft.player.moveTo(40.0D, 64.0D, 20.0D);
        assertEquals(sections(0, 2, 3, 4, 0, 1), rebuildTick());

        // Rain widens the radius to 6.25 (blocks 32..48) without any movement.
        level.setRainLevel(1.0F);
        assertEquals(sections(2, 3, 3, 4, 0, 1), rebuildTick());

        // Without a player the state resets, so the next rebuild forgets the old sections.
        minecraft.player = null;
        PlantInteractionController.tick();
        minecraft.player = new LocalPlayer(100.0D, 64.0D, 100.0D);
        assertEquals(sections(5, 6, 3, 4, 5, 6), rebuildTick());
    }

    /** Two ticks hold exactly one rebuild tick, whichever parity the counter has. */
    private Set<Long> rebuildTick() {
        level.dirtySections().clear();
        PlantInteractionController.tick();
        PlantInteractionController.tick();
        return level.dirtySections();
    }

    private static Set<Long> sections(int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        Set<Long> sections = new HashSet<>();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    sections.add(SectionPos.asLong(x, y, z));
                }
            }
        }
        return sections;
    }
}
