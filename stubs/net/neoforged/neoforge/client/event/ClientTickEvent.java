// Stand-in for NeoForge 21.1's ClientTickEvent, not NeoForge itself.
package net.neoforged.neoforge.client.event;

public abstract class ClientTickEvent {
    public static class Pre extends ClientTickEvent {}
}
