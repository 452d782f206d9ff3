// Stand-in for Minecraft: the terrain shape handed to NoiseSampler.calculateBaseNoise.
package net.minecraft.world.level.levelgen;

public class TerrainInfo {}
