// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {

    /** Chunk x. */
    public final int f_45578_;

    /** Chunk z. */
    public final int f_45579_;

    public ChunkPos(final BlockPos pos) {
        this.f_45578_ = pos.x() >> 4;
        this.f_45579_ = pos.z() >> 4;
    }
}
