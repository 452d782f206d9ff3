// Stand-in for Minecraft: the substance at a position.
package net.minecraft.world.level.block.state;

public record BlockState(String name) {
	public static final BlockState AIR = new BlockState("air"), WATER = new BlockState("water");
}
