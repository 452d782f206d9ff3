// Stand-in for Minecraft's aquifers, the target of AquiferMixin: air or water in caves, from grid cells and pressure.
package net.minecraft.world.level.levelgen;

import java.util.Random;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import org.apache.commons.lang3.mutable.MutableDouble;

public interface Aquifer {
	BlockState computeSubstance(int x, int y, int z, double density, double barrier);

	record FluidStatus(int fluidLevel, BlockState fluidType) {}

	class NoiseBasedAquifer implements Aquifer {
		private final NormalNoise flood;

		public NoiseBasedAquifer(long seed) {
			flood = NormalNoise.m_192848_(new Random(seed), new NormalNoise.NoiseParameters(-2, 1.0));
		}

		/** Solid stays solid (null); open space takes the fluid of its cell where the pressure between it and the next cell is positive. */
		public BlockState computeSubstance(int x, int y, int z, double density, double barrier) {
			if (density > 0) return null;
			// Minecraft compares the nearest of several surrounding aquifer centres; this stub
			// uses only this cell and one diagonal neighbour.
			FluidStatus here = computeFluid(x, y, z);
			double pressure = calculatePressure(x, y, z, new MutableDouble(barrier), here, computeFluid(x + 16, y + 12, z + 16));
			return pressure > 0 && y < here.fluidLevel() ? here.fluidType() : BlockState.AIR;
		}

		public int gridX(int x) { return Math.floorDiv(x, 16); }

		public int gridZ(int z) { return Math.floorDiv(z, 16); }

		/** A cell whose flood noise is over 0.67 is dry: its level lies 40 below the cell. Otherwise water stands in it, up to 6 blocks off its middle. */
		public FluidStatus computeFluid(int x, int y, int z) {
			int bottom = Math.floorDiv(y, 12) * 12;
			double noise = flood.m_75380_(Math.floorDiv(x, 16), bottom, Math.floorDiv(z, 16));
			return new FluidStatus(noise > 0.67 ? bottom - 40 : bottom + 6 + (int) (noise * 6), BlockState.WATER);
		}

		/** How alike two squared distances are: 1 when equal, falling by 1 each 25 apart. */
		public static double similarity(int first, int second) {
			return 1.0 - Math.abs(second - first) / 25.0;
		}

		/** The pressure between two fluid levels at a point, from where it stands between them and the barrier there. */
		public double calculatePressure(int x, int y, int z, MutableDouble barrier, FluidStatus first, FluidStatus second) {
			double d = (first.fluidLevel() + second.fluidLevel()) / 2.0; // the middle of the two levels
			double e = y - d; // height over the middle
			int l = Math.abs(first.fluidLevel() - second.fluidLevel()); // the gap between the levels
			double f = l / 2.0; // half the gap
			double g = first.fluidLevel() - y, h = second.fluidLevel() - y; // depth under each level
			double m = Math.min(g, h), n = Math.max(g, h); // depth under the lower and the higher level
			double o = barrier.doubleValue(), p = o * 2.0; // the barrier, doubled
			double q = f - Math.abs(e); // how far inside the band between the levels
			double s = q / 2.0; // pressure from the gap
			double u = m > 0 || n < 0 ? s - p : s; // under both levels or over both, the barrier holds back
			return u;
		}
	}
}
