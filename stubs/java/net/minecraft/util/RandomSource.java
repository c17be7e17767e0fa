// Stand-in for Minecraft's RandomSource: a seeded random handed to models.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public RandomSource(long seed) {
        super(seed);
    }
}
