/*
 * Checks SchedulingUtil.scheduleTask with four workers: tasks run on worker threads, priorities
 * outside the range are still accepted, and tasks of one owner whose chunk squares overlap never
 * run at once.
 */
package ca.zalnedex.starlight.common.thread;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.zalnedex.starlight.Harness;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SchedulingUtilTest {

    @BeforeAll
    static void fourWorkers() throws Exception {
        // Written before either test schedules anything, so the setting is in place when the
        // scheduler is first used.
        Harness.config("parallelism = 4");
    }

    private static boolean await(final CountDownLatch latch) throws InterruptedException {
        return latch.await(5, TimeUnit.SECONDS);
    }

    @Test
    void runsOnAWorkerWithPrioritiesClamped() throws Exception {
        final CountDownLatch ran = new CountDownLatch(2);
        final Runnable onWorker = () -> {
            // Counts down only on a worker thread, so a run on the caller leaves the latch short.
            if (Thread.currentThread().getName().startsWith("Solix Light Worker #")) {
                ran.countDown();
            }
        };
        // Priorities -3 and PRIORITY_COUNT lie below and past the range; the squares around x 0
        // and x 100 with radius 2 do not touch.
        SchedulingUtil.scheduleTask(1, onWorker, 0, 0, 2, -3);
        SchedulingUtil.scheduleTask(1, onWorker, 100, 0, 2, GlobalExecutors.PRIORITY_COUNT);
        assertTrue(await(ran));
    }

    @Test
    void overlappingSquaresOfOneOwnerNeverRunAtOnce() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch overlapping = new CountDownLatch(1);
        final CountDownLatch others = new CountDownLatch(2);
        // Chunks -1..1 by -1..1 stay locked until released.
        SchedulingUtil.scheduleTask(7, () -> {
            started.countDown();
            try {
                release.await();
            } catch (final InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }, 0, 0, 1, 0);
        // Later tasks are scheduled only once this one is running and holds chunks -1..1.
        assertTrue(await(started));

        // Shares column x = 1 with the running task.
        SchedulingUtil.scheduleTask(7, overlapping::countDown, 2, 1, 1, 0);
        // Disjoint from the running task (though not from the waiting one), and another owner's same square.
        SchedulingUtil.scheduleTask(7, others::countDown, 3, 0, 1, 0);
        SchedulingUtil.scheduleTask(8, others::countDown, 0, 0, 1, 0);
        assertTrue(await(others));
        // The overlapping task still waits after both others have finished.
        assertFalse(overlapping.await(200, TimeUnit.MILLISECONDS));

        release.countDown();
        assertTrue(await(overlapping));
    }
}
