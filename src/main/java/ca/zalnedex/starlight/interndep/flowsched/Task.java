package ca.zalnedex.starlight.interndep.flowsched;

/**
 * A task for {@link ExecutorManager}: its body runs only while the executor holds all its lock tokens.
 */
public interface Task {

    public LockToken[] tokens();

    public void run();
}
