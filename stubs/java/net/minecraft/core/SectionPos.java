// Stand-in for Minecraft's SectionPos: 16-block section coordinates and their packing.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }

    /** 22 bits of x, 20 of y, 22 of z; the shifts below sign-extend each field back. */
    public static long asLong(int x, int y, int z) {
        return ((long) (x & 0x3FFFFF) << 42) | ((long) (y & 0xFFFFF) << 22) | (z & 0x3FFFFF);
    }

    public static int x(long packed) {
        return (int) (packed >> 42);
    }

    public static int y(long packed) {
        return (int) (packed << 22 >> 44);
    }

    public static int z(long packed) {
        return (int) (packed << 42 >> 42);
    }
}
