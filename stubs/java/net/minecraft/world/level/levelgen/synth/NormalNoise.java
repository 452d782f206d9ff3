// Stand-in for Minecraft: seeded smooth value noise, one octave per amplitude, doubling in frequency from firstOctave.
package net.minecraft.world.level.levelgen.synth;

import java.util.Random;
import java.util.stream.DoubleStream;

public class NormalNoise {
	private final NoiseParameters parameters;
	private final long[] seeds;

	protected NormalNoise(Random random, NoiseParameters parameters) {
		this.parameters = parameters;
		this.seeds = random.longs(parameters.amplitudes.length).toArray();
	}

	public static NormalNoise m_192848_(Random random, NoiseParameters parameters) { return new NormalNoise(random, parameters); }

	/** The amplitude-weighted mean of the octaves, between -1 and 1. */
	public double m_75380_(double x, double y, double z) {
		// Unlike Minecraft's NormalNoise, which adds two Perlin noises sampled at slightly scaled
		// coordinates, this stub blends hashed lattice values and divides by the summed
		// amplitudes.
		double sum = 0, total = 0;
		for (int i = 0; i < seeds.length; i++) {
			double frequency = Math.pow(2, parameters.firstOctave + i), amplitude = parameters.amplitudes[i];
			sum += amplitude * octave(seeds[i], x * frequency, y * frequency, z * frequency);
			total += Math.abs(amplitude);
		}
		return total == 0 ? 0 : sum / total;
	}

	private static double octave(long seed, double x, double y, double z) {
		long cx = (long) Math.floor(x), cy = (long) Math.floor(y), cz = (long) Math.floor(z);
		double value = 0;
		for (int corner = 0; corner < 8; corner++) {
			int ox = corner & 1, oy = corner >> 1 & 1, oz = corner >> 2;
			value += weight(x - cx, ox) * weight(y - cy, oy) * weight(z - cz, oz) * lattice(seed, cx + ox, cy + oy, cz + oz);
		}
		return value;
	}

	private static double weight(double t, int side) {
		double smooth = t * t * (3 - 2 * t);
		return side == 1 ? smooth : 1 - smooth;
	}

	/** A hashed value between -1 and 1 at a lattice point. */
	private static double lattice(long seed, long x, long y, long z) {
		long h = seed ^ x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
		h = (h ^ h >>> 31) * 0xBF58476D1CE4E5B9L;
		return (h ^ h >>> 29) * 0x1.0p-63;
	}

	/**
	 * amplitudes is a plain double[] here, while Minecraft's record holds a DoubleList.
	 */
	public record NoiseParameters(int firstOctave, double[] amplitudes) {
		public NoiseParameters(int firstOctave, double firstAmplitude, double... amplitudes) {
			this(firstOctave, DoubleStream.concat(DoubleStream.of(firstAmplitude), DoubleStream.of(amplitudes)).toArray());
		}
	}
}
