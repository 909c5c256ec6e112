/*
 * Gathers per-pass light engine statistics into two counter sets, one for the server and one for
 * the client, and logs them periodically when a system property turns this on. The engine calls
 * record with the pass's start time. record picks a counter set by the engine's side, adds the
 * elapsed time and the engine's per-pass stat fields, then zeroes those fields. A daemon thread
 * started at class load sleeps for the interval, then has each set drain its counters and log one
 * line. LongAdder and LongAccumulator let recording threads and the logger share counters without
 * locks.
 */
package ca.zalnedex.starlight.common.light;

import ca.zalnedex.starlight.common.config.SolixConfig;

import com.mojang.logging.LogUtils;

import java.util.concurrent.atomic.LongAccumulator;
import java.util.concurrent.atomic.LongAdder;

import org.slf4j.Logger;

/**
 * Opt-in per-pass counters for diagnosing the light engine. Enable with
 * {@code -Dsolix.debug.lightStats=true}.
 *
 * <p>Every pass records its timing, queue pops, kept/darkened candidates, light writes and section
 * dirty reports. A background thread logs a compact summary every {@value INTERVAL_MS} ms,
 * separately for the server and client engines, and resets the counters.</p>
 */
public final class LightStats {

    /**
     * Boolean.getBoolean reads the property once, at class initialization; only the value "true"
     * (case-insensitive) enables it.
     */
    public static final boolean ENABLED = Boolean.getBoolean("solix.debug.lightStats");

    /**
     * The kind constants index the per-kind arrays, so any value outside 0 to 3 makes record throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int BLOCK_CHANGES = 0;
    public static final int CHUNK_LIGHT = 1;
    public static final int EDGE_CHECKS = 2;
    public static final int RELIGHT = 3;

    /**
     * The order here must match the kind constants, since the index selects both the counters and
     * the label.
     */
    private static final String[] KIND_NAMES = new String[] {
        "block changes", "chunk lights", "edge checks", "relights"
    };

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final long INTERVAL_MS = 10_000L;

    private static final Counters SERVER = new Counters("server");
    private static final Counters CLIENT = new Counters("client");

    static {
        // When this is off, no thread runs and nothing is logged. record does not check this flag,
        // so counters still accumulate if it is called.
        if (ENABLED) {
            final Thread thread = new Thread(LightStats::logLoop, "Solix Light Stats");
            // As a daemon thread it does not keep the JVM alive at shutdown.
            thread.setDaemon(true);
            thread.start();
        }
    }

    private LightStats() {}

    private static final class Counters {

        final String side;

        final LongAdder[] calls = new LongAdder[KIND_NAMES.length];
        final LongAdder[] nanos = new LongAdder[KIND_NAMES.length];
        final LongAccumulator[] maxNanos = new LongAccumulator[KIND_NAMES.length];

        final LongAdder increasePops = new LongAdder();
        final LongAdder decreasePops = new LongAdder();
        final LongAdder candidatesKept = new LongAdder();
        final LongAdder candidatesDarkened = new LongAdder();
        final LongAdder lightWrites = new LongAdder();
        final LongAdder sectionsReported = new LongAdder();
        final LongAdder sectionsSuppressed = new LongAdder();

        Counters(final String side) {
            this.side = side;
            for (int i = 0; i < KIND_NAMES.length; ++i) {
                this.calls[i] = new LongAdder();
                this.nanos[i] = new LongAdder();
                // Zero is the identity after each reset, which works because elapsed times are
                // non-negative.
                this.maxNanos[i] = new LongAccumulator(Math::max, 0L);
            }
        }

        void log() {
            final StringBuilder kinds = new StringBuilder();
            long totalCalls = 0L;
            for (int i = 0; i < KIND_NAMES.length; ++i) {
                // Counters are reset before the zero-call skip, so a skipped kind still starts the
                // next window empty.
                final long calls = this.calls[i].sumThenReset();
                final long nanos = this.nanos[i].sumThenReset();
                final long max = this.maxNanos[i].getThenReset();
                if (calls == 0L) {
                    continue;
                }
                totalCalls += calls;
                // For example, 4 calls totalling 2,000,000 ns print as avg 500.0 us and total 2.0
                // ms. The trailing ", " runs straight into "increase pops" in the message.
                kinds.append(String.format(
                    "%s %d (avg %.1f us, max %.1f us, total %.1f ms), ",
                    KIND_NAMES[i], calls, nanos / 1000.0 / calls, max / 1000.0,
                    nanos / 1_000_000.0
                ));
            }

            // These are drained before the early return so that a quiet window leaves nothing
            // behind. sumThenReset is not atomic against concurrent adds, so a pass recorded
            // mid-drain may be split across two windows.
            final long increasePops = this.increasePops.sumThenReset();
            final long decreasePops = this.decreasePops.sumThenReset();
            final long kept = this.candidatesKept.sumThenReset();
            final long darkened = this.candidatesDarkened.sumThenReset();
            final long writes = this.lightWrites.sumThenReset();
            final long reported = this.sectionsReported.sumThenReset();
            final long suppressed = this.sectionsSuppressed.sumThenReset();

            // No line is logged for a window in which this side completed no pass.
            if (totalCalls == 0L) {
                return;
            }

            LOGGER.info(
                "Solix light stats [{}, propagation={}, last {} s]: {}increase pops {}, decrease pops {}, "
                    + "candidates kept {} / darkened {}, light writes {}, sections reported {} / unchanged {}",
                this.side, SolixConfig.PROPAGATION, INTERVAL_MS / 1000L,
                kinds,
                increasePops, decreasePops, kept, darkened, writes, reported, suppressed
            );
        }
    }

    /**
     * An interrupt ends the loop. Any other failure is logged and the loop keeps running.
     */
    private static void logLoop() {
        while (true) {
            try {
                Thread.sleep(INTERVAL_MS);
                SERVER.log();
                CLIENT.log();
            } catch (final InterruptedException ex) {
                return;
            } catch (final Throwable thr) {
                LOGGER.warn("Solix: light stats logging failed", thr);
            }
        }
    }

    /**
     * Records one completed light pass and drains the engine's per-pass accumulators.
     *
     * @param kind      one of the kind constants
     * @param startNanos {@link System#nanoTime()} taken at pass start
     * @param engine    the engine that ran the pass (server/client side selects the counter set,
     *                  and the per-pass stat fields are reset)
     */
    static void record(final int kind, final long startNanos, final StarLightEngine engine) {
        final long nanos = System.nanoTime() - startNanos;
        // The side flag alone decides which counter set receives this pass.
        final Counters counters = engine.isClientSide ? CLIENT : SERVER;

        counters.calls[kind].increment();
        counters.nanos[kind].add(nanos);
        counters.maxNanos[kind].accumulate(nanos);
        counters.increasePops.add(engine.statIncreasePops);
        counters.decreasePops.add(engine.statDecreasePops);
        counters.candidatesKept.add(engine.statCandidatesKept);
        counters.candidatesDarkened.add(engine.statCandidatesDarkened);
        counters.lightWrites.add(engine.statLightWrites);
        counters.sectionsReported.add(engine.statSectionsReported);
        counters.sectionsSuppressed.add(engine.statSectionsSuppressed);

        // Zeroing keeps the next pass from adding these counts a second time.
        engine.statIncreasePops = 0L;
        engine.statDecreasePops = 0L;
        engine.statCandidatesKept = 0L;
        engine.statCandidatesDarkened = 0L;
        engine.statLightWrites = 0L;
        engine.statSectionsReported = 0L;
        engine.statSectionsSuppressed = 0L;
    }
}
