// Stand-in for Forge: registry events.
package net.minecraftforge.event;

public class RegistryEvent {
	public static class Register<T> extends RegistryEvent {}
}
