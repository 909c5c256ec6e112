// Stand-in for the mod loader's class of this name: only the members that Solix and the example host use.
package net.minecraftforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public interface IForgeBlock {

    /** The loader's default: light emission that does not depend on the position. */
    default int getLightEmission(final BlockState state, final BlockGetter level, final BlockPos pos) {
        return 0;
    }
}
