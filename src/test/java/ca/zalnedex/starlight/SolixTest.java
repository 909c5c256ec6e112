/*
 * Drives the mod's entry point as the loader and the server would, and checks the results: the
 * config file written by the first construction, a remote-version test that accepts both versions
 * tried, and two diagnostics. The diagnostics are expected only when their system property was set
 * during construction, although the property is cleared again before the events that log them.
 */
package ca.zalnedex.starlight;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LayerLightSectionStorage.SectionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.violetmoon.zeta.block.ZetaBlock;

class SolixTest {

    /**
     * Path of solix.toml, deleted in load before the first construction.
     */
    static Path config;

    static class Moss extends Block {
        @Override
        public int getLightEmission(final BlockState state, final BlockGetter level, final BlockPos pos) {
            // Emission follows the block's y, so it differs from place to place.
            return pos.y();
        }
    }

    /**
     * Inherits the override from Moss without adding one, and is still expected to count as
     * position-aware.
     */
    static class Amethyst extends Moss {
    }

    @BeforeAll
    static void load() throws Exception {
        config = Harness.config(null);
        // The file was deleted just before, so this construction must write it, as the first test
        // checks.
        new Solix();
    }

    /** Constructs the mod as the loader does, with the debug switch set only for the construction. */
    private static void construct(final String debugSwitch) {
        System.setProperty(debugSwitch, "true");
        new Solix();
        // Clearing right after keeps later constructions in this JVM from seeing the switch.
        System.clearProperty(debugSwitch);
    }

    @Test
    void readsTheConfigAndAcceptsAnyRemoteVersion() {
        assertTrue(Files.isRegularFile(config));
        final IExtensionPoint.DisplayTest test = ModLoadingContext.get().getExtension(IExtensionPoint.DisplayTest.class);
        // A differing version and a null one with false are both expected to pass.
        assertTrue(test.remoteVersionTest().test("0.1", true));
        assertTrue(test.remoteVersionTest().test(null, false));
    }

    @Test
    void logsSectionTypesAroundSpawnOnlyWhenSwitchedOn() {
        // Spawn chunk (2, -2); sections -1..1, so y -2..1 are counted: 4 a column, 324 a layer.
        final ServerLevel level = new ServerLevel(new BlockPos(40, 64, -24), -1, 1);
        final ThreadedLevelLightEngine light = level.m_7726_().m_7827_();
        // (6, -2, -6) and (-2, 1, 2) lie on opposite corners, x and z at 2 ± 4 and y at the lowest
        // and highest counted section, so the square and the y range include their edges.
        light.setSectionType(LightLayer.BLOCK, SectionPos.m_123173_(2, 0, -2), SectionType.LIGHT_ONLY);
        light.setSectionType(LightLayer.BLOCK, SectionPos.m_123173_(6, -2, -6), SectionType.LIGHT_AND_DATA);
        light.setSectionType(LightLayer.SKY, SectionPos.m_123173_(-2, 1, 2), SectionType.LIGHT_AND_DATA);
        // Outside: one chunk too far east, one section too high, one too low.
        light.setSectionType(LightLayer.BLOCK, SectionPos.m_123173_(7, 0, -2), SectionType.LIGHT_ONLY);
        light.setSectionType(LightLayer.SKY, SectionPos.m_123173_(2, 2, -2), SectionType.LIGHT_ONLY);
        light.setSectionType(LightLayer.SKY, SectionPos.m_123173_(2, -3, -2), SectionType.LIGHT_ONLY);

        // Drops earlier output so the next check sees only this event's lines.
        Harness.log();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(level)));
        assertFalse(Harness.log().contains("getDebugSectionType"));

        construct("solix.debug.sectionTypes");
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(level)));
        // Block: 324 minus the two set sections leaves 322 EMPTY; sky: 324 minus one leaves 323;
        // the three outside sections are in neither count.
        assertTrue(Harness.log().contains("Solix: getDebugSectionType around spawn (9x9 chunks): "
                + "block {EMPTY=322, LIGHT_ONLY=1, LIGHT_AND_DATA=1} sky {EMPTY=323, LIGHT_AND_DATA=1}"));
    }

    @Test
    void logsBlocksWithPositionAwareEmission() {
        BuiltInRegistries.f_256975_.register("minecraft:stone", new Block());
        BuiltInRegistries.f_256975_.register("test:moss", new Moss());
        BuiltInRegistries.f_256975_.register("zeta:lamp", new ZetaBlock());
        // Registered as stone, moss, lamp, amethyst; only the two Moss classes override emission,
        // hence 2 of 4 below.
        BuiltInRegistries.f_256975_.register("test:amethyst", new Amethyst());

        construct("solix.debug.positionalEmission");
        Harness.log();
        // Posting load complete on the mod bus is expected to produce the position-aware listing.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLLoadCompleteEvent());
        final String log = Harness.log();
        final int amethyst = log.indexOf("position-aware emission: " + Amethyst.class.getName() + " (test:amethyst)");
        final int moss = log.indexOf("position-aware emission: " + Moss.class.getName() + " (test:moss)");
        assertTrue(log.contains("Solix: 2 of 4 blocks have position-aware light emission"), log);
        // indexOf gives -1 for a missing line, so this checks that both lines exist and that
        // Amethyst comes first although it was registered after Moss.
        assertTrue(amethyst >= 0 && moss > amethyst, log);
    }
}
