// Stand-in for Minecraft's DeltaTracker: turns frame time into game ticks and the partial tick.
package net.minecraft.client;

public class DeltaTracker {
    private float partialTick;

    /** Adds a frame's time and returns how many whole game ticks (1/20 s) it completed. */
    public int advanceTime(float seconds) {
        partialTick += seconds * 20.0F;
        int ticks = (int) partialTick;
        partialTick -= ticks;
        return ticks;
    }

    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
