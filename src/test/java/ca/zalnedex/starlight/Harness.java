package ca.zalnedex.starlight;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Test helper: the log (slf4j-simple writes it to System.err), solix.toml, and the mod's classes
 * loaded afresh, so that their static initialisers read the config again. Each test class runs in a
 * JVM of its own, in target/test-game.
 */
public final class Harness {

    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        final PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(final int b) {
                LOG.write(b);
                err.write(b);
            }
        }, true));
    }

    /** What was logged since the last call. */
    public static synchronized String log() {
        final String text = LOG.toString(StandardCharsets.UTF_8);
        LOG.reset();
        return text;
    }

    /** Writes solix.toml, or deletes it when null. */
    public static Path config(final String text) throws IOException {
        final Path file = FMLPaths.CONFIGDIR.get().resolve("solix.toml");
        Files.deleteIfExists(file);
        if (text != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        }
        return file;
    }

    /** Loads and initialises the mod's class in a new class loader; other classes are shared. */
    public static Class<?> fresh(final String name) throws Exception {
        final URL classes = Solix.class.getProtectionDomain().getCodeSource().getLocation();
        final ClassLoader loader = new URLClassLoader(new URL[] {classes}, Harness.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(final String className, final boolean resolve) throws ClassNotFoundException {
                synchronized (this.getClassLoadingLock(className)) {
                    if (!className.startsWith("ca.zalnedex.")) {
                        return super.loadClass(className, resolve);
                    }
                    final Class<?> loaded = this.findLoadedClass(className);
                    return loaded != null ? loaded : this.findClass(className);
                }
            }
        };
        return Class.forName(name, true, loader);
    }

    /** A static field of a class from {@link #fresh}. */
    public static Object get(final Class<?> type, final String field) throws Exception {
        return type.getField(field).get(null);
    }

    private Harness() {}
}
