// Stand-in for the mod loader's class of this name: only the members that Solix and the example host use.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent {

    private final MinecraftServer server;

    public ServerStartedEvent(final MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }
}
