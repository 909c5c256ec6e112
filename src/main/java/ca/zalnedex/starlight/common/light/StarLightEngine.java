package ca.zalnedex.starlight.common.light;

/**
 * The light engine's side and its per-pass counters, which {@link LightStats#record} adds up and zeroes.
 */
public class StarLightEngine {

    protected final boolean isClientSide;

    protected long statIncreasePops;
    protected long statDecreasePops;
    protected long statCandidatesKept;
    protected long statCandidatesDarkened;
    protected long statLightWrites;
    protected long statSectionsReported;
    protected long statSectionsSuppressed;

    public StarLightEngine(final boolean isClientSide) {
        this.isClientSide = isClientSide;
    }
}
