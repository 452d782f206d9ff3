// Stand-in for Minecraft's cave noise sampler, the target of NoiseSamplerMixin: plain cave parts combined into a density.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class NoiseSampler {
	protected final NormalNoise f_188905_;
	protected final NormalNoise f_188948_;

	/**
	 * The settings, the hasNoiseCaves flag and the noise registry are ignored, and both noises get
	 * fixed parameters. Minecraft's sampler builds its noises from the registry it is given.
	 */
	public NoiseSampler(NoiseSettings settings, boolean hasNoiseCaves, long seed, Registry<NormalNoise.NoiseParameters> noises, WorldgenRandom.Algorithm algorithm) {
		PositionalRandomFactory random = algorithm.m_190084_(seed).m_183423_();
		f_188905_ = NormalNoise.m_192848_(random.m_189318_(new ResourceLocation("cave_entrance")), new NormalNoise.NoiseParameters(-6, 1.0, 0.5));
		f_188948_ = NormalNoise.m_192848_(random.m_189318_(new ResourceLocation("pillar_rareness")), new NormalNoise.NoiseParameters(-7, 1.0, 1.0));
	}

	public double getBigEntrances(int x, int y, int z) {
		return f_188905_.m_75380_(x, y, z);
	}

	/** Caverns in layers 16 blocks apart. */
	public double getLayerizedCaverns(int x, int y, int z) {
		// This is a plain cosine with no noise, unlike Minecraft, which samples a layer noise
		// here.
		return Math.cos(y * Math.PI / 8);
	}

	public double getPillars(int x, int y, int z) {
		double rareness = f_188948_.m_75380_(x, y, z);
		double thickness = 1 - Math.abs(rareness);
		double pillar = thickness - 0.9;
		return pillar;
	}

	public double spaghettiRoughness(int x, int y, int z) {
		double roughness = f_188948_.m_75380_(x * 4, y * 4, z * 4);
		return roughness * 0.1;
	}

	/** Caves carve where they are negative, and pillars fill them back. */
	public double calculateBaseNoise(int x, int y, int z, TerrainInfo terrain, double density, boolean allowCaves, boolean allowPillars, Blender blender) {
		if (!allowCaves) return density;
		double caves = Math.min(getBigEntrances(x, y, z), getLayerizedCaverns(x, y, z) + spaghettiRoughness(x, y, z));
		return Math.min(density, allowPillars ? Math.max(caves, getPillars(x, y, z)) : caves);
	}

	protected double m_188981_(int x, int y, int z, TerrainInfo terrain, double density, boolean allowCaves, boolean allowPillars, Blender blender) {
		return calculateBaseNoise(x, y, z, terrain, density, allowCaves, allowPillars, blender);
	}

	protected double m_189102_(int x, int y, int z) { return getLayerizedCaverns(x, y, z); }

	protected double m_189082_(int x, int y, int z) { return 0; }

	protected double m_189111_(int x, int y, int z) { return 0; }
}
