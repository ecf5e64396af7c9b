// Stand-in for the Maverick SSH library: the event service that names event codes and dispatches events
package com.maverick.events;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventServiceImplementation {

    private static final EventServiceImplementation INSTANCE = new EventServiceImplementation();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, String> names = new ConcurrentHashMap<>();

    public static EventServiceImplementation getInstance() {
        return INSTANCE;
    }

    /** Takes the names of the public static int fields of the class as names of their values. */
    public void registerEventCodeDescriptor(Class<?> descriptor) {
        for (Field f : descriptor.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                try {
                    names.put(f.getInt(null), f.getName());
                } catch (IllegalAccessException ignore) {
                }
            }
        }
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public String getEventName(Integer id) {
        String name = names.get(id);
        return name != null ? name : "Event 0x" + Integer.toHexString(id);
    }

    public void fireEvent(Event evt) {
        for (EventListener l : listeners) {
            l.processEvent(evt);
        }
    }
}
