// Stand-in for Forge: a lifecycle event posted on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {}
