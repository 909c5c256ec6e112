// Stand-in for the mod loader's class of this name: only the members that Solix and the example host use.
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent {
}
