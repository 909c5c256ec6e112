/*
 * The record's generated equals and hashCode satisfy LockToken's contract.
 */
package ca.zalnedex.starlight.common.thread;

import ca.zalnedex.starlight.interndep.flowsched.LockToken;

public record LockTokenImpl(int ownerTag, long pos) implements LockToken {
}
