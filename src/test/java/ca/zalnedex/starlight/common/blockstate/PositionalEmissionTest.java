/*
 * Checks PositionalEmission.isPositionAware on block states and on block classes: the plain Block
 * and ZetaBlock are expected not to be position-aware, and a subclass that overrides either
 * emission method is.
 */
package ca.zalnedex.starlight.common.blockstate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.violetmoon.zeta.block.ZetaBlock;

class PositionalEmissionTest {

    static class Torch extends Block {
        @Override
        public int getLightEmission(final BlockState state, final BlockGetter level, final BlockPos pos) {
            // A constant value still counts, so the expected check concerns the override, not what
            // it returns.
            return 14;
        }
    }

    /**
     * Overrides getLightEmissionZeta rather than getLightEmission, and is expected to count as
     * well.
     */
    static class ZetaCrystal extends ZetaBlock {
        @Override
        public int getLightEmissionZeta(final BlockState state, final BlockGetter level, final BlockPos pos) {
            return pos.y() > 0 ? 15 : 0;
        }
    }

    @Test
    void onlyTheDefaultsAreNotPositionAware() {
        assertFalse(PositionalEmission.isPositionAware(new BlockState(new Block())));
        assertTrue(PositionalEmission.isPositionAware(new BlockState(new Torch())));
        assertFalse(PositionalEmission.isPositionAware(new BlockState(new ZetaBlock())));
        assertTrue(PositionalEmission.isPositionAware(new BlockState(new ZetaCrystal())));

        // The class overload must give the same answer as the state overload for each class.
        assertFalse(PositionalEmission.isPositionAware(Block.class));
        assertTrue(PositionalEmission.isPositionAware(Torch.class));
        assertFalse(PositionalEmission.isPositionAware(ZetaBlock.class));
        assertTrue(PositionalEmission.isPositionAware(ZetaCrystal.class));
    }
}
