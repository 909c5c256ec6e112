package ca.zalnedex.starlight.common.blockstate;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.extensions.IForgeBlock;

import org.slf4j.Logger;

/**
 * Detects whether a block class implements {@code getLightEmission} with a BlockPos-dependent result.
 * <p>
 * The value is computed once per block class and cached in a ClassValue.
 * </p>
 */
public final class PositionalEmission {

    private static final Logger LOGGER = LogUtils.getLogger();

    // Zeta extension interface; blocks keeping its default getLightEmissionZeta are treated as position-independent.
    private static final String ZETA_EXTENSIONS = "org.violetmoon.zeta.block.ext.IZetaBlockExtensions";

    /**
     * ClassValue calls computeValue at most once per class that stays in use, and keeps the cached
     * Boolean tied to that class.
     */
    private static final ClassValue<Boolean> POSITION_AWARE = new ClassValue<Boolean>() {
        @Override
        protected Boolean computeValue(final Class<?> clazz) {
            return PositionalEmission.compute(clazz);
        }
    };

    /**
     * @return {@code false} only when the block provably uses the default emission. Any error while
     * inspecting the block class resolves to {@code true}.
     */
    public static boolean isPositionAware(final BlockState state) {
        // Keyed by the block's class, not the state, so every state of a block gets the same
        // answer.
        return POSITION_AWARE.get(state.m_60734_().getClass());
    }

    /**
     * As {@link #isPositionAware(BlockState)}, but for a block class. Used by the debug diagnostic.
     *
     * @param blockClass the block's class
     *
     * @return {@code false} only when the block provably uses the default emission
     */
    public static boolean isPositionAware(final Class<?> blockClass) {
        return POSITION_AWARE.get(blockClass);
    }

    /**
     * Checks run in order: the IForgeBlock default gives false, any non-Zeta declarer gives true,
     * and only Zeta declarers go on to the Zeta checks. getMethod returns the most specific public
     * override, so its declaring class is the class that supplied the body.
     */
    private static boolean compute(final Class<?> clazz) {
        try {
            final Method method = clazz.getMethod("getLightEmission", BlockState.class, BlockGetter.class, BlockPos.class);
            // If the declaring class is IForgeBlock, the default method is in use and cannot be position dependent.
            final Class<?> declarer = method.getDeclaringClass();
            if (declarer == IForgeBlock.class) {
                return false;
            }

            // Only overrides declared by Zeta can still be position-independent.
            if (!declarer.getName().startsWith("org.violetmoon.")) {
                return true;
            }

            // Unless the block implements Zeta's extensions and keeps the default 'getLightEmissionZeta',
            // assume the override depends on position.
            final Class<?> zetaExtensions = findClass(ZETA_EXTENSIONS, clazz.getClassLoader());
            // The lookup uses the block's own class loader, so it finds the Zeta type the block
            // was linked against. A null result means Zeta is not visible to that loader.
            if (zetaExtensions == null || !zetaExtensions.isAssignableFrom(clazz)) {
                return true;
            }

            final Method zeta = clazz.getMethod("getLightEmissionZeta", BlockState.class, BlockGetter.class, BlockPos.class);
            // A declarer other than the interface means some class overrides getLightEmissionZeta.
            if (zeta.getDeclaringClass() != zetaExtensions) {
                return true;
            }
            return false;
        } catch (final Throwable thr) {
            LOGGER.warn("Solix: could not inspect light emission of block class " + clazz.getName() + ", treating it as position-aware", thr);
            return true;
        }
    }

    private static Class<?> findClass(final String name, final ClassLoader loader) {
        try {
            // initialize=false avoids running the interface's static initializer just for this
            // check.
            return Class.forName(name, false, loader);
        } catch (final Throwable thr) {
            // Not present, so nothing can be assignable, and the block can not be zeta.
            return null;
        }
    }

    private PositionalEmission() {}
}
