package ca.zalnedex.starlight;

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
import net.minecraftforge.fml.loading.FMLPaths;

import org.violetmoon.zeta.block.ZetaBlock;

/**
 * The start: a short example that plays the mod loader's and the server's part on the stand-ins in
 * stubs/, so that the mod loads, reads its config and runs the debug diagnostics it is started with.
 */
public final class ExampleServer {

    /** A block whose light depends on where it stands. */
    static final class GlowLichen extends Block {
        @Override
        public int getLightEmission(final BlockState state, final BlockGetter level, final BlockPos pos) {
            return pos.y() < 0 ? 7 : 0;
        }
    }

    public static void main(final String[] args) {
        FMLPaths.setGameDir(Path.of("target", "example-game"));
        BuiltInRegistries.f_256975_.register("minecraft:stone", new Block());
        BuiltInRegistries.f_256975_.register("minecraft:glow_lichen", new GlowLichen());
        BuiltInRegistries.f_256975_.register("zeta:lamp", new ZetaBlock());

        // The loader constructs the mod, then completes loading.
        new Solix();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLLoadCompleteEvent());

        // The server: an overworld with sections -4..19, sky light over the spawn chunk and a lit cave.
        final ServerLevel overworld = new ServerLevel(new BlockPos(40, 70, -24), -4, 19);
        final ThreadedLevelLightEngine light = overworld.m_7726_().m_7827_();
        for (int y = 4; y <= 19; ++y) {
            light.setSectionType(LightLayer.SKY, SectionPos.m_123173_(2, y, -2), SectionType.LIGHT_AND_DATA);
        }
        light.setSectionType(LightLayer.BLOCK, SectionPos.m_123173_(3, -1, -2), SectionType.LIGHT_ONLY);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(overworld)));

        final IExtensionPoint.DisplayTest displayTest = ModLoadingContext.get().getExtension(IExtensionPoint.DisplayTest.class);
        System.out.println("Server with another Solix version accepted: " + displayTest.remoteVersionTest().test("0.9", true));
    }
}
