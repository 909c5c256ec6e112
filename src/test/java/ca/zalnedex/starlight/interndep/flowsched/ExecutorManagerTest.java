/*
 * Checks ExecutorManager on its own with one worker: queued tasks run by priority number and then
 * in scheduling order, and a task that throws is logged and its tokens are freed, so later tasks
 * that share them still run.
 */
package ca.zalnedex.starlight.interndep.flowsched;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.zalnedex.starlight.Harness;
import ca.zalnedex.starlight.common.thread.LightTask;
import ca.zalnedex.starlight.common.thread.LockTokenImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ExecutorManagerTest {

    private static Task task(final Runnable body, final long... chunks) {
        final LockToken[] tokens = new LockToken[chunks.length];
        for (int i = 0; i < chunks.length; ++i) {
            // One token per chunk key, each built with 0 as its first argument; passing no keys
            // gives a task with no tokens.
            tokens[i] = new LockTokenImpl(0, chunks[i]);
        }
        return new LightTask(body, tokens);
    }

    @Test
    void lowerPriorityNumberRunsFirstThenSchedulingOrder() throws Exception {
        // One worker, so tasks run one after another in the order take picks them.
        final ExecutorManager executor = new ExecutorManager(1, thread -> thread.setDaemon(true), 3);
        final CountDownLatch release = new CountDownLatch(1);
        final List<String> order = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(4);
        // Keeps the only worker busy, so all four tasks below are queued before any of them is
        // taken.
        executor.schedule(task(() -> {
            try {
                release.await();
            } catch (final InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }), 2);
        // The first digit of a name is its priority.
        for (final String name : new String[] {"2a", "0a", "1a", "0b"}) {
            executor.schedule(task(() -> {
                order.add(name);
                done.countDown();
            }), name.charAt(0) - '0');
        }
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // take scans queue 0 first, in insertion order, giving 0a and 0b, then 1a, then 2a.
        assertEquals(List.of("0a", "0b", "1a", "2a"), order);
    }

    @Test
    void aTaskThatThrowsReleasesItsTokensAndTheWorkerGoesOn() throws Exception {
        final ExecutorManager executor = new ExecutorManager(1, thread -> thread.setDaemon(true), 1);
        final CountDownLatch ran = new CountDownLatch(2);
        Harness.log();
        executor.schedule(task(() -> {
            throw new IllegalStateException("broken light");
        }, 5L, 6L), 0);
        // These share tokens 6 and 5 with the failing task; with one worker they are taken only
        // after its finally block has released both.
        executor.schedule(task(ran::countDown, 6L), 0);
        executor.schedule(task(ran::countDown, 5L), 0);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(Harness.log().contains("Solix: light task failed"));
    }
}
