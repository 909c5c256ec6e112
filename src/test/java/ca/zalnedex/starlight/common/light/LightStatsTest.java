/*
 * Checks LightStats.record: each call adds an engine's seven counters to the totals of its side
 * for one kind of pass and zeroes the engine. A summary line for each side that had activity is
 * expected about every ten seconds.
 */
package ca.zalnedex.starlight.common.light;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.zalnedex.starlight.Harness;

import org.junit.jupiter.api.Test;

class LightStatsTest {

    /**
     * Counters run from count to count + 6, so each sum can be traced in the log.
     */
    private static StarLightEngine pass(final boolean client, final long count) {
        final StarLightEngine engine = new StarLightEngine(client);
        engine.statIncreasePops = count;
        engine.statDecreasePops = count + 1;
        engine.statCandidatesKept = count + 2;
        engine.statCandidatesDarkened = count + 3;
        engine.statLightWrites = count + 4;
        engine.statSectionsReported = count + 5;
        engine.statSectionsSuppressed = count + 6;
        return engine;
    }

    /** Waits for the next summary and returns the log up to it. */
    private static String nextSummary() throws InterruptedException {
        final StringBuilder log = new StringBuilder();
        // Polls up to 120 times at 100 ms, about 12 s, then waits once more to collect lines
        // logged just after the summary.
        for (int i = 0; i < 120 && log.indexOf("Solix light stats") < 0; ++i) {
            Thread.sleep(100);
            log.append(Harness.log());
        }
        Thread.sleep(100);
        return log.append(Harness.log()).toString();
    }

    @Test
    void passesAreSummedPerSideAndLoggedEveryTenSeconds() throws Exception {
        System.setProperty("solix.debug.lightStats", "true");
        Harness.log();
        final long start = System.nanoTime();

        final StarLightEngine server = pass(false, 10);
        // The time argument here is 2 ms in the past; the logged averages are not checked.
        LightStats.record(LightStats.BLOCK_CHANGES, System.nanoTime() - 2_000_000, server);
        LightStats.record(LightStats.BLOCK_CHANGES, System.nanoTime(), pass(false, 1));
        LightStats.record(LightStats.RELIGHT, System.nanoTime(), pass(true, 100));
        // record zeroes all seven counters of the engine it is given.
        assertEquals(0L, server.statIncreasePops + server.statDecreasePops + server.statCandidatesKept
                + server.statCandidatesDarkened + server.statLightWrites + server.statSectionsReported
                + server.statSectionsSuppressed);

        final StarLightEngine invalid = pass(false, 1000);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> LightStats.record(4, System.nanoTime(), invalid));
        // Kind 4 is out of range and throws before the counters are touched.
        assertEquals(1000L, invalid.statIncreasePops);

        String log = nextSummary();
        assertTrue(System.nanoTime() - start > 9_000_000_000L);
        // Server sums: 10+1 = 11 increase pops, 11+2 = 13 decrease pops, 12+3 = 15 kept, 13+4 = 17
        // darkened, 14+5 = 19 writes, 15+6 = 21 reported, 16+7 = 23 unchanged.
        assertTrue(log.contains("Solix light stats [server, propagation=targeted, last 10 s]: block changes 2 (avg ")
                && log.contains("increase pops 11, decrease pops 13, candidates kept 15 / darkened 17, light writes 19, "
                + "sections reported 21 / unchanged 23"), log);
        assertTrue(log.contains("Solix light stats [client, propagation=targeted, last 10 s]: relights 1 (avg ")
                && log.contains("increase pops 100, decrease pops 101"), log);

        // Totals restart after each summary, so this window holds one edge check with counters 0
        // through 6.
        LightStats.record(LightStats.EDGE_CHECKS, System.nanoTime(), pass(false, 0));
        log = nextSummary();
        assertTrue(log.contains("[server, propagation=targeted, last 10 s]: edge checks 1 (avg ")
                && log.contains("increase pops 0, decrease pops 1,"), log);
        // The client recorded nothing in this window, so no client line is expected.
        assertFalse(log.contains("[client"), log);
    }
}
