// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.core;

public record SectionPos(int x, int y, int z) {

    public static SectionPos m_123173_(final int x, final int y, final int z) {
        return new SectionPos(x, y, z);
    }
}
