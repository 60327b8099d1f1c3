package com.renvenix.golo3.tools;

import com.renvenix.golo3.config.GoloCacheManager;

import java.util.ArrayList;

/**
 * An app event for the EventListeners registered with GoloCacheManager; sendToTarget hands it to
 * each of them (each runs it on its own looper). Subclasses (ContactEvent) carry what happened.
 */
public class Event {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void sendToTarget() {
        for (EventListener listener : new ArrayList<EventListener>(GoloCacheManager.getEventListeners())) {
            listener.dispatchEvent(this);
        }
    }
}
