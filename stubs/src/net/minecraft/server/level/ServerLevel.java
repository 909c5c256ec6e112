// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class ServerLevel {

    private final BlockPos spawn;
    private final int minSection;
    private final int maxSection;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(final BlockPos spawn, final int minSection, final int maxSection) {
        this.spawn = spawn;
        this.minSection = minSection;
        this.maxSection = maxSection;
    }

    /** The spawn position. */
    public BlockPos m_220360_() {
        return this.spawn;
    }

    /** The lowest section y. */
    public int m_151560_() {
        return this.minSection;
    }

    /** The highest section y. */
    public int m_151561_() {
        return this.maxSection;
    }

    /** The chunk source. */
    public ServerChunkCache m_7726_() {
        return this.chunkSource;
    }
}
