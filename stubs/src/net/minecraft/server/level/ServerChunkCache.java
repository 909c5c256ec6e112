// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.server.level;

public class ServerChunkCache {

    private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();

    /** The light engine. */
    public ThreadedLevelLightEngine m_7827_() {
        return this.lightEngine;
    }
}
