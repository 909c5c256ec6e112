package ca.zalnedex.starlight.interndep.flowsched;

import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Consumer;

import org.slf4j.Logger;

/**
 * Runs tasks on worker threads, lowest priority number first, then in scheduling order. A task starts
 * only when no running task holds any of its lock tokens; a task whose tokens are free is not held back
 * by a waiting task whose tokens are busy.
 */
public final class ExecutorManager {

    private static final Logger LOGGER = LogUtils.getLogger();

    // Guarded by this.
    private final ArrayDeque<Task>[] queues;
    private final Set<LockToken> held = new HashSet<>();

    @SuppressWarnings("unchecked")
    public ExecutorManager(final int workers, final Consumer<Thread> threadInitializer, final int priorityCount) {
        this.queues = new ArrayDeque[priorityCount];
        for (int i = 0; i < priorityCount; ++i) {
            this.queues[i] = new ArrayDeque<>();
        }
        for (int i = 0; i < workers; ++i) {
            final Thread thread = new Thread(this::work);
            threadInitializer.accept(thread);
            thread.start();
        }
    }

    public synchronized void schedule(final Task task, final int priority) {
        this.queues[priority].add(task);
        this.notifyAll();
    }

    /**
     * Removes and returns the first waiting task whose tokens are all free, taking its tokens, or null.
     */
    private Task take() {
        for (final ArrayDeque<Task> queue : this.queues) {
            for (final Iterator<Task> iterator = queue.iterator(); iterator.hasNext();) {
                final Task task = iterator.next();
                if (Collections.disjoint(this.held, Arrays.asList(task.tokens()))) {
                    iterator.remove();
                    this.held.addAll(Arrays.asList(task.tokens()));
                    return task;
                }
            }
        }
        return null;
    }

    private void work() {
        while (true) {
            Task task;
            synchronized (this) {
                while ((task = this.take()) == null) {
                    try {
                        this.wait();
                    } catch (final InterruptedException ex) {
                        return;
                    }
                }
            }
            try {
                task.run();
            } catch (final Throwable thr) {
                LOGGER.error("Solix: light task failed", thr);
            } finally {
                synchronized (this) {
                    this.held.removeAll(Arrays.asList(task.tokens()));
                    this.notifyAll();
                }
            }
        }
    }
}
