// Plain stand-in for NeoForge's FMLCommonSetupEvent: listeners enqueue work that the loader runs after the event.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public final class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    /** Runs the enqueued work in order, as the loader does once every listener has had the event. */
    public void runWork() {
        work.forEach(Runnable::run);
    }
}
