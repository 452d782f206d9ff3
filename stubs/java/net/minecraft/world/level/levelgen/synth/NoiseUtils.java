// Stand-in for Minecraft: noise helpers.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.Mth;

public class NoiseUtils {
	/** Samples noise and maps its range -1 to 1 onto min to max. */
	public static double m_164337_(NormalNoise noise, double x, double y, double z, double min, double max) {
		// Clamps to min..max; Minecraft maps the sample without clamping.
		return Mth.m_14085_(min, max, (noise.m_75380_(x, y, z) + 1) / 2);
	}
}
