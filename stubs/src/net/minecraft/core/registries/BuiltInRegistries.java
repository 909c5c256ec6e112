// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {

    /** The block registry. */
    public static final Registry<Block> f_256975_ = new Registry<>();

    private BuiltInRegistries() {}
}
