// Stand-in for Minecraft: world generation settings handed to NoiseSampler.
package net.minecraft.world.level.levelgen;

public class NoiseSettings {}
