/*
 * Adds cave-noise parameters to the builtin registries and exposes a helper that turns a registry
 * key into a ready NormalNoise. The static keys are built while the class initialises. The
 * constructor hooks the lifecycle listeners, then calls register for six of those keys, so the
 * parameters are in place before world generation looks them up. The noise sampler mixin later
 * calls createNoiseSampler with the same keys, its own registry and a seed-derived random factory,
 * and keeps one sampler per key.
 */
package net.welridor.zcavetweaksforge;

import net.minecraft.core.Registry;
import net.minecraft.data.BuiltinRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("zcavetweaksforge")
public class ZCaveTweaksForge
{
    /**
     * Each key is created from a bare id with no namespace, so the single-argument
     * ResourceLocation puts it under the default "minecraft" namespace, and any lookup must use
     * the same key object or an equal id.
     */
    public static final ResourceKey<NormalNoise.NoiseParameters> ENTRANCE_LAYER = createKey("entrance_layer");
    public static final ResourceKey<NormalNoise.NoiseParameters> NOODLE_DISTORT_X = createKey("noodle_distort_x");
    public static final ResourceKey<NormalNoise.NoiseParameters> NOODLE_DISTORT_Y = createKey("noodle_distort_y");
    public static final ResourceKey<NormalNoise.NoiseParameters> NOODLE_DISTORT_Z = createKey("noodle_distort_z");
    public static final ResourceKey<NormalNoise.NoiseParameters> SPAGHETTI_CLAMP = createKey("spaghetti_clamp");
    public static final ResourceKey<NormalNoise.NoiseParameters> CHEESE_DISTORT = createKey("cheese_distort");
    public static final ResourceKey<NormalNoise.NoiseParameters> LAYER_DISTORT = createKey("layer_distort");
    // Directly reference a log4j logger.
    private static final Logger LOGGER = LogManager.getLogger();

    public ZCaveTweaksForge()
    {
        // Register the setup method for modloading
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        // Register the enqueueIMC method for modloading
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::enqueueIMC);
        // Register the processIMC method for modloading
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::processIMC);

        // Register ourselves for server and other game events we are interested in
        MinecraftForge.EVENT_BUS.register(this);

        // The first amplitude and the varargs together form the per-octave amplitude list,
        // starting at the given octave; ENTRANCE_LAYER therefore gets seven amplitudes, for
        // octaves -10 through -4. NOODLE_DISTORT_Y gets four amplitudes and LAYER_DISTORT three.
        register(ENTRANCE_LAYER, -10, 1.0, 2.0, 1.0, 0.0, 0.5, 0.25);
		register(NOODLE_DISTORT_X, -6, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0);
		register(NOODLE_DISTORT_Y, -6, 1.0, 0.0, 0.0, 0.0);
		register(NOODLE_DISTORT_Z, -6, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0);
		register(SPAGHETTI_CLAMP, -9, 1.55, 1.25, 1.25, 0.0, 0.0, 0.0);
        register(LAYER_DISTORT, -11, 0.5, 2.0, 1.5);
    }

    private void setup(final FMLCommonSetupEvent event)
    {
        LOGGER.info("Loaded Cave Tweaks by ExampleAuthor!");
    }

    private void enqueueIMC(final InterModEnqueueEvent event)
    {
    }

    private void processIMC(final InterModProcessEvent event)
    {
    }
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {

    }


    // You can use EventBusSubscriber to automatically subscribe events on the contained class (this is subscribing to the MOD
    // Event bus for receiving Registry Events)
    @Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD)
    public static class RegistryEvents
    {
        @SubscribeEvent
        public static void onBlocksRegistry(final RegistryEvent.Register<Block> blockRegistryEvent) {

        }
    }

	/**
	 * Types the id as a key in the registry that holds noise parameters, matching the ResourceKey
	 * type returned to the static fields.
	 */
	private static ResourceKey<NormalNoise.NoiseParameters> createKey(String id) {
		return ResourceKey.m_135785_(Registry.f_194568_, new ResourceLocation(id));
	}

    /**
     * Forks a random source from the positional factory using the key's location, so each key gets
     * its own stream, fixed for a given seed. It then builds the noise from the parameters that
     * the passed registry holds for that key; the registry must already contain the key.
     */
    public static NormalNoise createNoiseSampler(Registry<NormalNoise.NoiseParameters> noiseRegistry, PositionalRandomFactory randomDeriver, ResourceKey<NormalNoise.NoiseParameters> noise) {
        return NormalNoise.m_192848_(randomDeriver.m_189318_(noise.location()), noiseRegistry.m_123013_(noise));
    }
	/**
	 * Wraps the octave and amplitudes into a NoiseParameters and stores it in the builtin registry
	 * under the given key; this has to happen before any createNoiseSampler call for that key.
	 */
	private static void register(ResourceKey<NormalNoise.NoiseParameters> noise, int firstOctave, double firstAmplitude, double... amplitudes) {
		BuiltinRegistries.m_194655_(BuiltinRegistries.f_194654_, noise, new NormalNoise.NoiseParameters(firstOctave, firstAmplitude, amplitudes));
	}
}
