// Stand-in for the Zeta mod's class of this name: only what PositionalEmission looks for.
package org.violetmoon.zeta.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.violetmoon.zeta.block.ext.IZetaBlockExtensions;

/** A Zeta block: its light emission is whatever getLightEmissionZeta answers. */
public class ZetaBlock extends Block implements IZetaBlockExtensions {

    @Override
    public int getLightEmission(final BlockState state, final BlockGetter level, final BlockPos pos) {
        return this.getLightEmissionZeta(state, level, pos);
    }
}
