/*
 * Loads the Solix options once, in the static initializer, from solix.toml in the Forge config
 * directory. Simple key = value lines are parsed into a map. When no file exists, a default one is
 * written; when the propagation key is missing, the propagation section is appended. The public
 * constants are then derived from the map, falling back to defaults. A read failure leaves every
 * option at its default, while a failed append keeps the values already read. Calling init or
 * touching any field triggers the load, and the values stay fixed until restart.
 */
package ca.zalnedex.starlight.common.config;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Solix options, read once from solix.toml in the config directory.
 */
public final class SolixConfig {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final String FILE_NAME = "solix.toml";

    /** Run server light updates on worker threads (ScalableLux's scheduler); false = original Starlight on the light thread. */
    public static final boolean PARALLEL;

    /** Number of light worker threads; a configured value below 1 resolves to max(1, CPU threads / 4). */
    public static final int PARALLELISM;

    /** Minimum nanos between light scheduling passes when no new light work was queued; 0 = unthrottled. */
    public static final long THROTTLE_NANOS;

    /** Propagation algorithm: {@code targeted} (default), {@code ordered} or {@code classic}. */
    public static final String PROPAGATION;

    /** Ordered propagation: brightest-first queues, every block is lit once at its final level. */
    public static final boolean ORDERED;

    /** Targeted propagation (implies {@link #ORDERED}): placing a block only re-propagates what it changed. */
    public static final boolean TARGETED;

    /**
     * Used both as the value written to the file and as the fallback for a missing or invalid key,
     * so the file and the behaviour agree.
     */
    private static final String PROPAGATION_DEFAULT = "targeted";

    /**
     * Shared by the new-file text and the append path, so both write the same propagation section.
     */
    private static final String PROPAGATION_BLOCK = String.join("\n",
            "# Light propagation algorithm (server and client).",
            "# targeted = brightest-first queues, and placing a block only darkens the blocks that really lost their light",
            "#            instead of darkening and re-lighting the whole area behind it.",
            "# ordered  = brightest-first queues only: every block is lit once, at its final level.",
            "# classic  = Starlight's original FIFO propagation (use it if you suspect a lighting bug).",
            "propagation = " + PROPAGATION_DEFAULT,
            ""
    );

    /**
     * The values written here match the parse defaults below (true, 0, 10, targeted), so a freshly
     * created file behaves the same as having no file.
     */
    private static final String DEFAULT_FILE = String.join("\n",
            "# Solix configuration. Read once at game start; restart to apply changes.",
            "",
            "# Run server light updates on several worker threads (ScalableLux's scheduler, 5x5-chunk locks).",
            "# The client always lights synchronously. false = serial Starlight behaviour on the light thread.",
            "parallel = true",
            "",
            "# Number of light worker threads. 0 = automatic: max(1, CPU threads / 4).",
            "# 1 behaves like serial Starlight (use it if you see wrong sky light in sealed rooms, ScalableLux issue #36).",
            "parallelism = 0",
            "",
            "# Minimum milliseconds between light scheduling passes when no new light work was queued.",
            "# Keeps C2ME's light thread from busy-spinning while workers are busy. 0 disables the throttle.",
            "throttle_ms = 10",
            "",
            PROPAGATION_BLOCK
    );

    static {
        // Stays empty when the file was missing, newly created or unreadable. Every lookup below
        // then gets null and uses its default.
        final Map<String, String> values = new HashMap<>();
        // Declared outside the try so the warning can print it; it stays null if resolving the
        // config directory itself throws.
        Path path = null;
        try {
            path = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
            if (Files.isRegularFile(path)) {
                for (final String rawLine : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    String line = rawLine;
                    // Everything after the first '#' is dropped, even inside quotes. For example,
                    // name = "a#b" leaves the value "a with its opening quote.
                    final int comment = line.indexOf('#');
                    if (comment >= 0) {
                        line = line.substring(0, comment);
                    }
                    final int eq = line.indexOf('=');
                    // eq <= 0 skips lines that have no '=' and lines whose key would be empty,
                    // such as "= 5".
                    if (eq <= 0) {
                        continue;
                    }
                    String value = line.substring(eq + 1).trim();
                    // Only one pair of surrounding double quotes is removed, so parallel = "true"
                    // gives true. A value that is just one quote character is kept as it is.
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    // Keys are lowercased with Locale.ROOT, so "Parallel" matches; a repeated key
                    // keeps its last value. The second trim removes spaces that were inside the
                    // quotes.
                    values.put(line.substring(0, eq).trim().toLowerCase(Locale.ROOT), value.trim());
                }
                // The file has no propagation key: append the documented default so the
                // file explains itself without changing behaviour.
                if (!values.containsKey("propagation")) {
                    // APPEND keeps the user's existing lines. The leading newline starts the block
                    // on its own line even when the file has no trailing newline.
                    Files.writeString(path, "\n" + PROPAGATION_BLOCK, StandardCharsets.UTF_8, StandardOpenOption.APPEND);
                }
            } else {
                // Creates the config directory if needed. The new file is not read back, so this
                // start uses the same fallbacks below.
                Files.createDirectories(path.getParent());
                Files.writeString(path, DEFAULT_FILE, StandardCharsets.UTF_8);
            }
        } catch (final IOException | RuntimeException ex) {
            // Both exception kinds are caught so a bad file or path cannot fail class
            // initialization, which would make every later use of SolixConfig throw.
            LOGGER.warn("Solix: could not read or create config " + path + ", using defaults", ex);
        }

        // Any text other than true or false (in any case) logs a warning and falls back to true.
        PARALLEL = parseBoolean(values.get("parallel"), true);
        int parallelism = parseInt(values.get("parallelism"), 0);
        // Example: 0 or a negative count on 16 CPU threads gives 16 / 4 = 4 workers; on 2 threads,
        // integer division gives 0, which max raises to 1.
        if (parallelism < 1) {
            parallelism = Math.max(1, Runtime.getRuntime().availableProcessors() / 4);
        }
        PARALLELISM = parallelism;
        // Negative values clamp to 0, and 10 ms becomes 10,000,000 ns. Math.max with 0L already
        // widens to long, so the multiplication cannot overflow int.
        THROTTLE_NANOS = Math.max(0L, parseInt(values.get("throttle_ms"), 10)) * 1_000_000L;

        String propagation = values.get("propagation");
        // The value is lowercased before the check, so "Ordered" is accepted; unknown names log a
        // warning and fall back to targeted.
        propagation = propagation == null ? PROPAGATION_DEFAULT : propagation.toLowerCase(Locale.ROOT);
        if (!propagation.equals("targeted") && !propagation.equals("ordered") && !propagation.equals("classic")) {
            LOGGER.warn("Solix: invalid propagation '" + propagation + "' in " + FILE_NAME + ", using " + PROPAGATION_DEFAULT);
            propagation = PROPAGATION_DEFAULT;
        }
        PROPAGATION = propagation;
        // Only classic turns ORDERED off and only targeted sets TARGETED, so targeted always
        // implies ordered.
        ORDERED = !propagation.equals("classic");
        TARGETED = propagation.equals("targeted");
        LOGGER.info("Solix: light propagation = {}", PROPAGATION);
    }

    /** Forces static initialization. */
    public static void init() {
    }

    /**
     * Matching ignores case. A missing key returns def silently, while any other text returns def
     * with a warning.
     */
    private static boolean parseBoolean(final String value, final boolean def) {
        if (value == null) {
            return def;
        }
        if (value.equalsIgnoreCase("true")) {
            return true;
        }
        if (value.equalsIgnoreCase("false")) {
            return false;
        }
        LOGGER.warn("Solix: invalid boolean '" + value + "' in " + FILE_NAME + ", using " + def);
        return def;
    }

    /**
     * Integer.parseInt accepts only an optional sign followed by decimal digits. Values such as
     * "1.5", "10ms" or numbers outside the int range log a warning and return def.
     */
    private static int parseInt(final String value, final int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (final NumberFormatException ex) {
            LOGGER.warn("Solix: invalid number '" + value + "' in " + FILE_NAME + ", using " + def);
            return def;
        }
    }

    private SolixConfig() {}
}
