// Stand-in for the mod loader's class of this name: only the members that Solix and the example host use.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T> void registerExtensionPoint(final Class<T> type, final Supplier<T> extension) {
        this.extensions.put(type, extension);
    }

    /** For the host: the extension registered for the type, or null. */
    public <T> T getExtension(final Class<T> type) {
        final Supplier<?> extension = this.extensions.get(type);
        return extension == null ? null : type.cast(extension.get());
    }
}
