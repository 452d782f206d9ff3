// Stand-in for Minecraft: derives a random from an id.
package net.minecraft.world.level.levelgen;

import java.util.Random;
import net.minecraft.resources.ResourceLocation;

public record PositionalRandomFactory(long seed) {
	public Random m_189318_(ResourceLocation id) { return new Random(seed ^ id.toString().hashCode()); }
}
