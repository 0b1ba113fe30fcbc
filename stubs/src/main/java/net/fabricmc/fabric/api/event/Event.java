// Plain stand-in for Fabric API's Event: listeners kept in registration order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Stand-in only: the loader fires the listeners itself, in order. */
    public List<T> listeners() {
        return listeners;
    }
}
