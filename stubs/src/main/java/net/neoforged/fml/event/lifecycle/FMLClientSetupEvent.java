// Stand-in for NeoForge FML's FMLClientSetupEvent (host): plain, only what FluffDeco calls.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** Work enqueued here runs on the main thread right after the event (see ModLoader). */
public class FMLClientSetupEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
