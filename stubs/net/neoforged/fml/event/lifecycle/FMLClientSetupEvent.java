// Stand-in for NeoForge 21.1's FMLClientSetupEvent, not NeoForge itself.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

public class FMLClientSetupEvent {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Runs the work at once on the calling thread; NeoForge defers it to the main thread.
        return CompletableFuture.runAsync(work, Runnable::run);
    }
}
