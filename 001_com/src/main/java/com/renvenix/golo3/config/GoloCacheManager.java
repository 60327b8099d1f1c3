package com.renvenix.golo3.config;

import com.renvenix.golo3.tools.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide registry of the EventListeners that receive tools.Event (ContactEvent ...) through
 * Event.sendToTarget. Screens add themselves while open; logout and quit clear the list.
 */
public class GoloCacheManager {

    private static final List<EventListener> eventListeners = new CopyOnWriteArrayList<EventListener>();

    public static void addEventListener(EventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public static void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    public static List<EventListener> getEventListeners() {
        return eventListeners;
    }
}
