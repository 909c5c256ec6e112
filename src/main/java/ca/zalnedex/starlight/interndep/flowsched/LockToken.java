package ca.zalnedex.starlight.interndep.flowsched;

/**
 * Represents a lock over some object.
 *
 * Impl MUST override Object#hashCode and Object#equals
 */
public interface LockToken {
}
