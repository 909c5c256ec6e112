package ca.zalnedex.starlight.common.blockstate;

/**
 * Extra lighting queries on block states. The emission query is Solix's addition.
 */
public interface ExtendedAbstractBlockState {

    public boolean isConditionallyFullOpaque();

    public int getOpacityIfCached();

    // Solix: does this block's getLightEmission depend on its position?
    public boolean isPositionAwareEmission();
}
