// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
