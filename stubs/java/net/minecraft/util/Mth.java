// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

public class Mth {
	public static double m_14008_(double value, double min, double max) { return Math.max(min, Math.min(max, value)); }

	/** From start at delta 0 to end at delta 1, held at either end outside. */
	public static double m_14085_(double start, double end, double delta) { return start + m_14008_(delta, 0, 1) * (end - start); }
}
