// Stand-in for NeoForge 21.1's NeoForge class, not NeoForge itself: the one event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.EventBus;

public class NeoForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
