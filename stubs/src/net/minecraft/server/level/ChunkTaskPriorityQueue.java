// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.server.level;

public final class ChunkTaskPriorityQueue {

    /** The count of priority levels. */
    public static final int f_140508_ = 35;

    private ChunkTaskPriorityQueue() {}
}
