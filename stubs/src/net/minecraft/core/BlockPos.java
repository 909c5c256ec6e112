// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
