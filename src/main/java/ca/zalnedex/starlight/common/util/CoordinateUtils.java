package ca.zalnedex.starlight.common.util;

public final class CoordinateUtils {

    /**
     * One key per chunk: x in the low 32 bits, z in the high 32 bits.
     */
    public static long getChunkKey(final int chunkX, final int chunkZ) {
        return ((long)chunkZ << 32) | (chunkX & 0xFFFFFFFFL);
    }

    private CoordinateUtils() {}
}
