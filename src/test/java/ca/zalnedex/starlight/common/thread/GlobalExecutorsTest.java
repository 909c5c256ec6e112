/*
 * Checks GlobalExecutors against the config. Each start writes solix.toml and loads the class in a
 * fresh loader; ENABLED and the logged line then follow parallel and parallelism. executor() is
 * expected to give one instance with that many named daemon workers.
 */
package ca.zalnedex.starlight.common.thread;

import static ca.zalnedex.starlight.Harness.fresh;
import static ca.zalnedex.starlight.Harness.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.zalnedex.starlight.Harness;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class GlobalExecutorsTest {

    /** GlobalExecutors as a fresh start with this config loads it. */
    private static Class<?> start(final String config) throws Exception {
        Harness.config(config);
        return fresh(GlobalExecutors.class.getName());
    }

    @Test
    void enabledFollowsTheConfig() throws Exception {
        Harness.log();
        // parallel = false disables even with four threads configured.
        assertEquals(false, get(start("parallel = false\nparallelism = 4"), "ENABLED"));
        assertTrue(Harness.log().contains("Solix: parallel lighting disabled in config, using serial Starlight scheduling"));
        // parallelism = 1 disables while parallel keeps its default of true.
        assertEquals(false, get(start("parallelism = 1"), "ENABLED"));
        assertTrue(Harness.log().contains("Solix: parallel lighting disabled (parallelism = 1), using serial Starlight scheduling"));
        assertEquals(true, get(start("parallel = true\nparallelism = 2"), "ENABLED"));
        assertTrue(Harness.log().contains("Solix: parallel server lighting enabled, using 2 worker threads"));
    }

    @Test
    void executorIsCreatedOnceWithItsWorkers() throws Exception {
        final Method executor = start("parallelism = 3").getMethod("executor");
        // Two calls return the same executor, so it is created only once.
        assertSame(executor.invoke(null), executor.invoke(null));
        final List<String> workers = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Solix Light Worker") && thread.isDaemon())
                .map(Thread::getName).sorted().collect(Collectors.toList());
        // Exactly three workers, numbered from #0 upward, for parallelism = 3.
        assertEquals(List.of("Solix Light Worker #0", "Solix Light Worker #1", "Solix Light Worker #2"), workers);
    }
}
