/*
 * Checks the values SolixConfig reads from solix.toml and what it writes back. Each start rewrites
 * or deletes the file and loads the class in a fresh loader, so its static fields are read again,
 * and then reads those fields by reflection. A second start on a file it already wrote must leave
 * that file unchanged.
 */
package ca.zalnedex.starlight.common.config;

import static ca.zalnedex.starlight.Harness.fresh;
import static ca.zalnedex.starlight.Harness.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.zalnedex.starlight.Harness;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SolixConfigTest {

    /**
     * Expected parallelism for 0 or negative input: a quarter of the processors, at least 1; 8
     * processors give 2, and 2 processors give 0, raised to 1.
     */
    private static final int AUTOMATIC = Math.max(1, Runtime.getRuntime().availableProcessors() / 4);

    static Path file;

    /** The config as a fresh start reads it from the given file, or with no file. */
    private static Class<?> start(final String text) throws Exception {
        file = Harness.config(text);
        return fresh(SolixConfig.class.getName());
    }

    @Test
    void missingFileIsWrittenWithTheDefaults() throws Exception {
        final Class<?> config = start(null);
        assertEquals(true, get(config, "PARALLEL"));
        assertEquals(AUTOMATIC, get(config, "PARALLELISM"));
        // The written throttle_ms = 10 becomes 10_000_000 ns.
        assertEquals(10_000_000L, get(config, "THROTTLE_NANOS"));
        assertEquals("targeted", get(config, "PROPAGATION"));
        assertEquals(true, get(config, "TARGETED"));
        final String written = Files.readString(file);
        assertTrue(written.contains("\nparallel = true\n") && written.contains("\nparallelism = 0\n")
                && written.contains("\nthrottle_ms = 10\n") && written.endsWith("\npropagation = targeted\n"));

        fresh(SolixConfig.class.getName());
        // A second start must neither rewrite nor append to the file it wrote.
        assertEquals(written, Files.readString(file));
    }

    @Test
    void valuesAreReadAndThePropagationBlockAppendedOnce() throws Exception {
        // A key in upper case, a capitalised boolean with a trailing comment, a quoted number and
        // no final newline; propagation is missing.
        final Class<?> config = start("[solix]\nPARALLEL = False # off\nparallelism = 3\nthrottle_ms = \"25\"");
        assertEquals(false, get(config, "PARALLEL"));
        assertEquals(3, get(config, "PARALLELISM"));
        assertEquals(25_000_000L, get(config, "THROTTLE_NANOS"));
        final String appended = Files.readString(file);
        // The missing propagation block is expected after a newline added to the last line, and it
        // starts with a comment line.
        assertTrue(appended.startsWith("[solix]\nPARALLEL = False # off\nparallelism = 3\nthrottle_ms = \"25\"\n#")
                && appended.endsWith("\npropagation = targeted\n"), appended);

        fresh(SolixConfig.class.getName());
        assertEquals(appended, Files.readString(file));

        // Case is ignored in the propagation name; a negative parallelism falls back to automatic
        // and a negative throttle to 0.
        final Class<?> classic = start("propagation = Classic\nparallelism = -2\nthrottle_ms = -5");
        assertEquals("classic", get(classic, "PROPAGATION"));
        assertEquals(false, get(classic, "ORDERED"));
        assertEquals(AUTOMATIC, get(classic, "PARALLELISM"));
        assertEquals(0L, get(classic, "THROTTLE_NANOS"));
        // Only ordered sets ORDERED; classic leaves it false.
        assertEquals(true, get(start("propagation = ordered"), "ORDERED"));
    }

    @Test
    void invalidValuesWarnAndKeepTheirDefaults() throws Exception {
        Harness.log();
        final Class<?> config = start("parallel = yes\nparallelism = 2.5\nthrottle_ms = 10ms\npropagation = fast\n");
        final String log = Harness.log();
        assertEquals(true, get(config, "PARALLEL"));
        assertEquals(AUTOMATIC, get(config, "PARALLELISM"));
        assertEquals(10_000_000L, get(config, "THROTTLE_NANOS"));
        assertEquals("targeted", get(config, "PROPAGATION"));
        // Each invalid value logs a warning naming the default it keeps; for parallelism that is
        // 0, the written form of automatic.
        assertTrue(log.contains("WARN ca.zalnedex.starlight.common.config.SolixConfig - Solix: invalid boolean 'yes' in solix.toml, using true")
                && log.contains("invalid number '2.5' in solix.toml, using 0")
                && log.contains("invalid number '10ms' in solix.toml, using 10")
                && log.contains("invalid propagation 'fast' in solix.toml, using targeted"), log);
    }
}
