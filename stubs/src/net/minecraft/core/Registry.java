// Stand-in for the game's class of this name: only the members that Solix and the example host use.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Entries iterate in registration order. */
public class Registry<T> implements Iterable<T> {

    private final Map<T, String> ids = new LinkedHashMap<>();

    /** For the host: registers a value under its id, {@code namespace:path}. */
    public void register(final String id, final T value) {
        this.ids.put(value, id);
    }

    /** The value's id. */
    public String m_7981_(final T value) {
        return this.ids.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return this.ids.keySet().iterator();
    }
}
