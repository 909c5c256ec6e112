/*
 * Mod entry point: the constructor loads SolixConfig, registers a display test that accepts any
 * remote version, and sets up two one-off diagnostics only when JVM system properties ask for
 * them. One runs when a server starts and counts the light section types of each layer around the
 * spawn chunk. The other runs after mod loading and lists the block classes that
 * PositionalEmission reports as position-aware. Both diagnostics only log and change no state.
 */
package ca.zalnedex.starlight;

import ca.zalnedex.starlight.common.blockstate.PositionalEmission;
import ca.zalnedex.starlight.common.config.SolixConfig;

import com.mojang.logging.LogUtils;

import java.util.EnumMap;
import java.util.TreeSet;

import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.lighting.LayerLightSectionStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(Solix.MOD_ID)
public final class Solix {

    public static final String MOD_ID = "solix";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The config is loaded during mod construction, so its values are fixed before any later load
     * event runs.
     */
    public Solix() {
        // Reads (or writes) solix.toml at game start.
        SolixConfig.init();

        // Accept any remote version, so neither side is marked incompatible.
        ModLoadingContext.get().registerExtensionPoint(IExtensionPoint.DisplayTest.class, () -> new IExtensionPoint.DisplayTest(
                () -> "OHNOES\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31\ud83d\ude31",
                (remoteVersion, isServer) -> true));

        // Debugging aids, both off by default. Enable via the system properties, e.g.:
        //   java -Dsolix.debug.sectionTypes=true -Dsolix.debug.positionalEmission=true ...
        if (Boolean.getBoolean("solix.debug.sectionTypes")) {
            // Registered on the Forge game bus, so it runs on every server start rather than once
            // per game; the level passed in comes from the event's server.
            MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent event) -> logSectionTypes(event.getServer().m_129783_()));
        }
        if (Boolean.getBoolean("solix.debug.positionalEmission")) {
            // Runs once mod loading is complete, when the block registry is filled.
            FMLJavaModLoadingContext.get().getModEventBus().addListener((FMLLoadCompleteEvent event) -> logPositionalEmission());
        }
    }

    /**
     * Each EnumMap is keyed by section type, and merge with Integer::sum adds 1 per query. A type
     * that is missing from a map was never returned for that layer.
     */
    private static void logSectionTypes(final ServerLevel level) {
        final EnumMap<LayerLightSectionStorage.SectionType, Integer> block = new EnumMap<>(LayerLightSectionStorage.SectionType.class);
        final EnumMap<LayerLightSectionStorage.SectionType, Integer> sky = new EnumMap<>(LayerLightSectionStorage.SectionType.class);

        // The loops below offset this chunk by -4..4 on each axis, giving 81 chunk columns.
        final ChunkPos spawn = new ChunkPos(level.m_220360_());
        final ThreadedLevelLightEngine engine = level.m_7726_().m_7827_();

        // count the section types of every section in the 9x9 chunks around spawn
        for (int dx = -4; dx <= 4; ++dx) {
            for (int dz = -4; dz <= 4; ++dz) {
                // The range starts one section below the first bound and includes the upper bound.
                // Each column therefore adds (upper - lower + 2) entries to each map, so each
                // map's counts sum to 81 times that.
                for (int y = level.m_151560_() - 1; y <= level.m_151561_(); ++y) {
                    final SectionPos pos = SectionPos.m_123173_(spawn.f_45578_ + dx, y, spawn.f_45579_ + dz);
                    // Both layers are queried with the same SectionPos, so the two maps count
                    // exactly the same positions.
                    block.merge(engine.m_284493_(LightLayer.BLOCK, pos), 1, Integer::sum); // getDebugSectionType
                    sky.merge(engine.m_284493_(LightLayer.SKY, pos), 1, Integer::sum);
                }
            }
        }

        // EnumMap prints its entries in enum declaration order, so the output lines up across
        // runs.
        LOGGER.info("Solix: getDebugSectionType around spawn (9x9 chunks): block {} sky {}", block, sky);
    }

    /**
     * Counts every registered block and collects the position-aware ones. PositionalEmission
     * caches its answer per class, so blocks that share a class are inspected only once.
     */
    private static void logPositionalEmission() {
        // The TreeSet sorts the "class (registry key)" lines by class name, so the log order is
        // stable between runs.
        final TreeSet<String> aware = new TreeSet<>();
        int blocks = 0;
        for (final Block block : BuiltInRegistries.f_256975_) {
            ++blocks;
            if (PositionalEmission.isPositionAware(block.getClass())) {
                aware.add(block.getClass().getName() + " (" + BuiltInRegistries.f_256975_.m_7981_(block) + ")");
            }
        }

        // The summary count comes first, followed by one line per aware block in sorted order.
        LOGGER.info("Solix: {} of {} blocks have position-aware light emission", aware.size(), blocks);
        for (final String name : aware) {
            LOGGER.info("Solix: position-aware emission: {}", name);
        }
    }
}
