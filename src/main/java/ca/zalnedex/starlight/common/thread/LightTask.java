package ca.zalnedex.starlight.common.thread;

import ca.zalnedex.starlight.interndep.flowsched.LockToken;
import ca.zalnedex.starlight.interndep.flowsched.Task;

/**
 * Runs the task while the executor holds its chunk lock tokens.
 */
public record LightTask(Runnable task, LockToken[] tokens) implements Task {

    @Override
    public void run() {
        this.task.run();
    }
}
