// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.server.level;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.lighting.LayerLightSectionStorage.SectionType;

public class ThreadedLevelLightEngine {

    private final Map<LightLayer, Map<SectionPos, SectionType>> types = new EnumMap<>(LightLayer.class);

    /** For the host: sets the section type that {@link #m_284493_} answers. */
    public void setSectionType(final LightLayer layer, final SectionPos pos, final SectionType type) {
        this.types.computeIfAbsent(layer, k -> new HashMap<>()).put(pos, type);
    }

    /** The debug section type of a layer's section; EMPTY where none was set. */
    public SectionType m_284493_(final LightLayer layer, final SectionPos pos) {
        return this.types.getOrDefault(layer, Map.of()).getOrDefault(pos, SectionType.EMPTY);
    }
}
