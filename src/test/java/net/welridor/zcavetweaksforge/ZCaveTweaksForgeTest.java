/*
 * Checks what the mod's mixins change in cave generation. WeaveMixins installs Mixin when the
 * launcher session opens, so NoiseSampler and NoiseBasedAquifer are already woven when these tests
 * first load them. The first test builds the mod and reads its noise parameters back from the
 * built-in noise registry. The other two read and overwrite fields through the reflective get and
 * set helpers, including fields that only the woven classes have. They swap in constant noises
 * from noise() so that each expected value can be worked out by hand.
 */
package net.welridor.zcavetweaksforge;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import java.util.function.DoubleUnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.data.BuiltinRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.NoiseSampler;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.TerrainInfo;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import org.apache.commons.lang3.mutable.MutableDouble;
import org.junit.jupiter.api.Test;

class ZCaveTweaksForgeTest {
	@Test
	void loadingTheModRegistersItsNoises() {
		new ZCaveTweaksForge();
		Object[][] expected = {{"entrance_layer", -10, 1.0, 2.0, 1.0, 0.0, 0.5, 0.25}, {"noodle_distort_x", -6, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0},
				{"noodle_distort_y", -6, 1.0, 0.0, 0.0, 0.0}, {"noodle_distort_z", -6, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0},
				{"spaghetti_clamp", -9, 1.55, 1.25, 1.25, 0.0, 0.0, 0.0}, {"layer_distort", -11, 0.5, 2.0, 1.5}};
		for (Object[] noise : expected) {
			// The key pairs the noise registry's location with the id. A missing entry makes
			// m_123013_ throw IllegalStateException rather than return null.
			NormalNoise.NoiseParameters parameters = BuiltinRegistries.f_194654_.m_123013_(ResourceKey.m_135785_(Registry.f_194568_, new ResourceLocation("minecraft:" + noise[0])));
			assertEquals(noise[1], parameters.firstOctave());
			for (int i = 2; i < noise.length; i++) assertEquals(noise[i], parameters.amplitudes()[i - 2]);
			// This is checked after the loop, so a parameter set with more amplitudes than its row
			// also fails.
			assertEquals(noise.length - 2, parameters.amplitudes().length);
		}
		PositionalRandomFactory random = new PositionalRandomFactory(1);
		assertNotNull(ZCaveTweaksForge.createNoiseSampler(BuiltinRegistries.f_194654_, random, ZCaveTweaksForge.LAYER_DISTORT));
		// Each noise is seeded from its own id, so x and z distortion, with the same parameters, differ
		assertNotEquals(ZCaveTweaksForge.createNoiseSampler(BuiltinRegistries.f_194654_, random, ZCaveTweaksForge.NOODLE_DISTORT_X).m_75380_(1, 2, 3),
				ZCaveTweaksForge.createNoiseSampler(BuiltinRegistries.f_194654_, random, ZCaveTweaksForge.NOODLE_DISTORT_Z).m_75380_(1, 2, 3));
		// CHEESE_DISTORT has no row above. createNoiseSampler must fail on it with the same
		// IllegalStateException that the registry lookup throws for an absent key.
		assertThrows(IllegalStateException.class, () -> ZCaveTweaksForge.createNoiseSampler(BuiltinRegistries.f_194654_, random, ZCaveTweaksForge.CHEESE_DISTORT));
	}

	@Test
	void caveTweaksReshapeEntrancesCavernsAndPillars() throws Exception {
		new ZCaveTweaksForge();
		NoiseSampler sampler = new NoiseSampler(new NoiseSettings(), true, 42, BuiltinRegistries.f_194654_, WorldgenRandom.Algorithm.XOROSHIRO);
		for (String noise : new String[] {"entranceLayer", "noodleDistortX", "noodleDistortY", "noodleDistortZ", "spaghettiClamp", "layerDistort"}) assertNotNull(get(sampler, noise));
		// Arguments are evaluated left to right, so spaghettiRoughness runs before the field is
		// read. The assertion holds only if that call leaves its result in spaghettiR.
		assertEquals(sampler.spaghettiRoughness(0, 30, 0), get(sampler, "spaghettiR"));
		set(sampler, "f_188905_", noise(x -> 0));
		set(sampler, "f_188948_", noise(x -> 0));
		set(sampler, "entranceLayer", noise(x -> 0));
		// pre_w_factor 0.175 drops the entrance by 0.175 * 0.105 and adds 0.175 * 0.3325 * the caverns at (0, 0, 0), cos 0 = 1
		assertEquals(-0.175 * 0.105 + 0.175 * 0.3325, sampler.getBigEntrances(0, 0, 0), 1e-12);
		set(sampler, "entranceLayer", noise(x -> 1));
		assertEquals(-0.105 + 0.3, sampler.getBigEntrances(0, 0, 0), 1e-12);
		assertEquals(Math.cos(30 * Math.PI / 8), sampler.getLayerizedCaverns(0, 30, 0), 1e-12);
		// With rareness 0, the stub alone gives 1 - |0| - 0.9 = 0.1. The entrance noise is 0.37 +
		// 0 here, so nothing is added.
		assertEquals(0.1, sampler.getPillars(0, 30, 0), 1e-12);
		TerrainInfo terrain = new TerrainInfo();
		// A null blender is passed because the stub's calculateBaseNoise never reads it.
		// assertSame then checks that this very TerrainInfo was kept, not just an equal one.
		sampler.calculateBaseNoise(0, 30, 0, terrain, 1, true, true, null);
		assertSame(terrain, get(sampler, "terrainInfo"));

		// Near an entrance at y = 30 the entrance noise is 0.37 + v: v = -0.37 gives 0, v = -0.57 gives -0.2
		set(sampler, "f_188905_", noise(x -> -0.37));
		assertEquals(0.1 + 0.375, sampler.getPillars(0, 30, 0), 1e-9);
		set(sampler, "f_188905_", noise(x -> -0.57));
		assertEquals(0.1 + 0.6, sampler.getPillars(0, 30, 0), 1e-9);
		// Caverns droop by (int) (64 * -0.5 * (0.27 - 0.57)) = 9 blocks
		set(sampler, "layerDistort", noise(x -> -0.5));
		assertEquals(Math.cos(39 * Math.PI / 8), sampler.getLayerizedCaverns(0, 30, 0), 1e-12);
	}

	@Test
	void aquiferTweaksResizeCellsAndPressure() throws Exception {
		// No mod instance is built here. The aquifer changes come from weaving at class load
		// alone.
		Aquifer.NoiseBasedAquifer aquifer = new Aquifer.NoiseBasedAquifer(1);
		assertEquals(1, aquifer.gridX(14));
		assertEquals(1, aquifer.gridZ(14));
		// The stub's own formula would give 1 - 12/25 = 0.52, so 0.5 comes from the woven
		// replacement. Likewise, gridX(14) = 1 differs from the stub's floorDiv(14, 16) = 0.
		assertEquals(0.5, Aquifer.NoiseBasedAquifer.similarity(0, 12));
		// Flood noise 0.8 per cell along x: cell 1 starts at x = 14 and holds water up to 12 + 6 + 4 at y 12 to 23; (12, 5) lies in cell 0, level 6
		set(aquifer, "flood", noise(x -> 0.8 * x));
		assertEquals(22, aquifer.computeFluid(14, 17, 3).fluidLevel());
		aquifer.computeSubstance(12, 5, 3, -1, 0);
		assertArrayEquals(new int[] {12, 5, 3}, new int[] {(int) get(aquifer, "dx"), (int) get(aquifer, "dy"), (int) get(aquifer, "dz")});
		assertEquals(2.5 / 3, get(aquifer, "pu"));

		// Levels 10 and 15: pd = 12.5, pl = 5 so pf = 2.5; at y = 10, pe = 10.5 - 12.5 = -2 and pq = 2.5 - 2 = 0.5
		Aquifer.FluidStatus low = new Aquifer.FluidStatus(10, BlockState.WATER), high = new Aquifer.FluidStatus(15, BlockState.WATER);
		assertEquals(3.5 / 3, aquifer.calculatePressure(0, 10, 0, new MutableDouble(0), low, high), 1e-12);
		assertEquals(-2.0, get(aquifer, "pe"));
		assertEquals(2.5, get(aquifer, "pf"));
		assertEquals(0.5, get(aquifer, "pq"));
		assertEquals(3.5 / 3, get(aquifer, "pu"));
		// The other branches of setS: pe > 0 with pr > 0 and pr <= 0, pe <= 0 with pr <= 0
		assertEquals(1.5 / 1.5, aquifer.calculatePressure(0, 13, 0, new MutableDouble(0), low, high), 1e-12);
		assertEquals(-5.5 / 2.5, aquifer.calculatePressure(0, 20, 0, new MutableDouble(0), low, high), 1e-12);
		assertEquals(-6.5 / 10, aquifer.calculatePressure(0, 0, 0, new MutableDouble(0), low, high), 1e-12);
	}

	/**
	 * The anonymous subclass returns ofX of the x coordinate alone and ignores y and z. The Random
	 * and the one-octave parameters only satisfy the protected constructor.
	 */
	static NormalNoise noise(DoubleUnaryOperator ofX) {
		return new NormalNoise(new Random(), new NormalNoise.NoiseParameters(0, 1.0)) {
			@Override
			public double m_75380_(double x, double y, double z) { return ofX.applyAsDouble(x); }
		};
	}

	/**
	 * getDeclaredField searches only the runtime class itself, not its superclasses, so a woven
	 * field must sit on the target class.
	 */
	static Object get(Object target, String name) throws Exception {
		var field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	/**
	 * After setAccessible(true), Field.set can replace a final instance field such as f_188905_.
	 */
	static void set(Object target, String name, Object value) throws Exception {
		var field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
