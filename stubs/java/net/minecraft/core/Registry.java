// Stand-in for Minecraft: values by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Unlike Minecraft's Registry, which also maps values to numeric ids, this stub is only a map from
 * key to value.
 */
public class Registry<T> {
	public static final ResourceKey<Registry<NormalNoise.NoiseParameters>> f_194568_ = new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation("worldgen/noise"));
	public final Map<ResourceKey<T>, T> values = new HashMap<>();

	public T m_123013_(ResourceKey<T> key) {
		T value = values.get(key);
		if (value == null) throw new IllegalStateException("Missing key in " + key.registry() + ": " + key.location());
		return value;
	}
}
