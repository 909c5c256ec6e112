// Stand-in for the mod loader's class of this name: only the members that Solix and the example host use.
package net.minecraftforge.eventbus.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class IEventBus {

    private final List<Consumer<Object>> listeners = new CopyOnWriteArrayList<>();

    /** The listener gets each posted event that is of its parameter's type. */
    @SuppressWarnings("unchecked")
    public <E> void addListener(final Consumer<E> listener) {
        final Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        this.listeners.add(event -> {
            if (type.isInstance(event)) {
                ((Consumer<Object>) listener).accept(event);
            }
        });
    }

    /** For the host: hands the event to each listener of its type. */
    public void post(final Object event) {
        for (final Consumer<Object> listener : this.listeners) {
            listener.accept(event);
        }
    }
}
