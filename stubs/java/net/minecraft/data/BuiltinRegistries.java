// Stand-in for Minecraft: the built-in registries.
package net.minecraft.data;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class BuiltinRegistries {
	/**
	 * This registry starts empty here, while Minecraft's built-in noise registry is filled with
	 * the vanilla noise parameters when the class loads.
	 */
	public static final Registry<NormalNoise.NoiseParameters> f_194654_ = new Registry<>();

	public static <T> T m_194655_(Registry<T> registry, ResourceKey<T> key, T value) {
		registry.values.put(key, value);
		return value;
	}
}
