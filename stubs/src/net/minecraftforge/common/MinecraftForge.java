// Stand-in for the mod loader's class of this name: only the members that Solix and the example host use.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {

    public static final IEventBus EVENT_BUS = new IEventBus();

    private MinecraftForge() {}
}
