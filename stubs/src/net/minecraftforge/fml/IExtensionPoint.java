// Stand-in for the mod loader's class of this name: only the members that Solix and the example host use.
package net.minecraftforge.fml;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

public interface IExtensionPoint<T> {

    /** The version a mod shows to the other side, and its test of the other side's version (null when absent). */
    record DisplayTest(Supplier<String> suppliedVersion, BiPredicate<String, Boolean> remoteVersionTest)
            implements IExtensionPoint<DisplayTest> {
    }
}
