/*
 * Schedules a task on the shared executor with ownerTag-tagged lock tokens for every chunk in a
 * square around the target chunk, at a priority clamped to the executor's range.
 */
package ca.zalnedex.starlight.common.thread;

import ca.zalnedex.starlight.common.util.CoordinateUtils;
import ca.zalnedex.starlight.interndep.flowsched.LockToken;

public final class SchedulingUtil {

    public static void scheduleTask(final int ownerTag, final Runnable task, final int chunkX, final int chunkZ,
                                    final int checkRadius, final int priority) {
        // The square has side 2r+1, so radius 1 gives 3 and 9 tokens covering chunkX-1..chunkX+1
        // by chunkZ-1..chunkZ+1.
        final int side = checkRadius * 2 + 1;
        final LockToken[] tokens = new LockToken[side * side];

        int idx = 0;
        for (int dx = -checkRadius; dx <= checkRadius; dx++) {
            for (int dz = -checkRadius; dz <= checkRadius; dz++) {
                tokens[idx++] = new LockTokenImpl(ownerTag, CoordinateUtils.getChunkKey(chunkX + dx, chunkZ + dz));
            }
        }

        // Clamps to 0..PRIORITY_COUNT-1, so -3 becomes 0.
        final int clampedPriority = Math.max(0, Math.min(GlobalExecutors.PRIORITY_COUNT - 1, priority));
        GlobalExecutors.executor().schedule(new LightTask(task, tokens), clampedPriority);
    }

    private SchedulingUtil() {}
}
