/*
 * Decides once, from SolixConfig, whether parallel lighting is on, and logs the chosen mode when
 * the class initializes. It hands out one shared ExecutorManager with SolixConfig.PARALLELISM
 * workers and PRIORITY_COUNT priority levels, built only on the first executor() call.
 */
package ca.zalnedex.starlight.common.thread;

import ca.zalnedex.starlight.common.config.SolixConfig;
import ca.zalnedex.starlight.interndep.flowsched.ExecutorManager;

import com.mojang.logging.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ChunkTaskPriorityQueue;

import org.slf4j.Logger;

public final class GlobalExecutors {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Parallel mode needs both the flag and more than one worker, so a PARALLELISM of 1 falls back
     * to serial scheduling.
     */
    public static final boolean ENABLED =
            SolixConfig.PARALLEL && SolixConfig.PARALLELISM > 1;

    public static final int PRIORITY_COUNT = ChunkTaskPriorityQueue.f_140508_;

    static {
        if (ENABLED) {
            LOGGER.info("Solix: parallel server lighting enabled, using {} worker threads", SolixConfig.PARALLELISM);
        } else {
            if (!SolixConfig.PARALLEL) {
                LOGGER.info("Solix: parallel lighting disabled in config, using serial Starlight scheduling");
            } else {
                LOGGER.info("Solix: parallel lighting disabled (parallelism = 1), using serial Starlight scheduling");
            }
        }
    }

    /**
     * The JVM initializes Holder, and so creates the executor, lazily and thread-safely on first
     * access.
     */
    private static final class Holder {
        private static final AtomicInteger COUNTER = new AtomicInteger(0);
        static final ExecutorManager EXECUTOR = new ExecutorManager(SolixConfig.PARALLELISM,
            (thread) -> {
                // Daemon workers do not keep the JVM alive, and their names number from #0.
                thread.setDaemon(true);
                thread.setName("Solix Light Worker #" + Holder.COUNTER.getAndIncrement());
            }, PRIORITY_COUNT);
    }

    public static ExecutorManager executor() {
        return Holder.EXECUTOR;
    }

    private GlobalExecutors() {}
}
