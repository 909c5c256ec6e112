// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.world.level.lighting;

public final class LayerLightSectionStorage {

    public enum SectionType {
        EMPTY, LIGHT_ONLY, LIGHT_AND_DATA
    }

    private LayerLightSectionStorage() {}
}
