// Stand-in for Minecraft: the world generation random.
package net.minecraft.world.level.levelgen;

import java.util.Random;

public class WorldgenRandom extends Random {
	public WorldgenRandom(long seed) { super(seed); }

	public PositionalRandomFactory m_183423_() { return new PositionalRandomFactory(nextLong()); }

	public enum Algorithm {
		XOROSHIRO;

		/**
		 * XOROSHIRO here gives a directly seeded java.util.Random, not Minecraft's Xoroshiro128++
		 * source, so its values differ from the game's.
		 */
		public WorldgenRandom m_190084_(long seed) { return new WorldgenRandom(seed); }
	}
}
