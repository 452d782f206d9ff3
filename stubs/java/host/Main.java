// Host example: does the loader's part that Forge and Minecraft do, then prints what the mod's mixins decide.
// Usage: Main <seed> <x,y,z>...
package host;

import net.minecraft.data.BuiltinRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.NoiseSampler;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.TerrainInfo;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

public class Main {
	public static void main(String[] args) throws Exception {
		Service.install();
		Configurator.setRootLevel(Level.INFO);
		// Forge finds the mod class through its @Mod annotation and constructs it in its mod
		// loader; here it is built by name through reflection.
		Class.forName("net.welridor.zcavetweaksforge.ZCaveTweaksForge").getConstructor().newInstance();
		EventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new InterModEnqueueEvent());
		modBus.post(new InterModProcessEvent());

		long seed = Long.parseLong(args[0]);
		NoiseSampler sampler = new NoiseSampler(new NoiseSettings(), true, seed, BuiltinRegistries.f_194654_, WorldgenRandom.Algorithm.XOROSHIRO);
		Aquifer.NoiseBasedAquifer aquifer = new Aquifer.NoiseBasedAquifer(seed);
		for (int i = 1; i < args.length; i++) {
			String[] p = args[i].split(",");
			int x = Integer.parseInt(p[0]), y = Integer.parseInt(p[1]), z = Integer.parseInt(p[2]);
			double density = sampler.calculateBaseNoise(x, y, z, new TerrainInfo(), 1.0, true, true, new Blender());
			System.out.printf("(%d, %d, %d) base noise %.4f: big entrances %.4f, layered caverns %.4f, pillars %.4f, spaghetti roughness %.4f%n",
					x, y, z, density, sampler.getBigEntrances(x, y, z), sampler.getLayerizedCaverns(x, y, z), sampler.getPillars(x, y, z), sampler.spaghettiRoughness(x, y, z));
			BlockState substance = aquifer.computeSubstance(x, y, z, density, 0.1);
			System.out.printf("  aquifer cell (%d, %d), similarity(0, 12) %.2f: %s%n", aquifer.gridX(x), aquifer.gridZ(z), Aquifer.NoiseBasedAquifer.similarity(0, 12), substance == null ? "solid"
					: String.format("%s at pressure %.4f (pe %.2f, pf %.2f, pq %.2f, ps %.4f)", substance.name(), field(aquifer, "pu"), field(aquifer, "pe"), field(aquifer, "pf"), field(aquifer, "pq"), field(aquifer, "ps")));
		}
	}

	/** A field that a mixin added to the target. */
	static double field(Object target, String name) throws ReflectiveOperationException {
		var field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getDouble(target);
	}
}
