// Stand-in for Forge: posted when a server starts.
package net.minecraftforge.event.server;

public class ServerStartingEvent {}
