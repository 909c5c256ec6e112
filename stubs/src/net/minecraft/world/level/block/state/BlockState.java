// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {

    private final Block block;

    public BlockState(final Block block) {
        this.block = block;
    }

    /** The block. */
    public Block m_60734_() {
        return this.block;
    }
}
