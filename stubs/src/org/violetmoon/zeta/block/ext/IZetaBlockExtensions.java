// Stand-in for the Zeta mod's class of this name: only what PositionalEmission looks for.
package org.violetmoon.zeta.block.ext;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public interface IZetaBlockExtensions {

    /** Zeta's default: light emission that does not depend on the position. */
    default int getLightEmissionZeta(final BlockState state, final BlockGetter level, final BlockPos pos) {
        return 0;
    }
}
