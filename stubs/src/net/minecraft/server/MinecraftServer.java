// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {

    private final ServerLevel overworld;

    public MinecraftServer(final ServerLevel overworld) {
        this.overworld = overworld;
    }

    /** The overworld. */
    public ServerLevel m_129783_() {
        return this.overworld;
    }
}
