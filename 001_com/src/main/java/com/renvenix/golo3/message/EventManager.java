/*
 * Routes Event objects to listeners through one shared table keyed by the "msgType:cmdCode" text.
 * Listeners register under a filter, are removed one at a time or per filter, and are reached
 * through postEvent. Delivery ends on the main thread: a call made there runs listeners inline,
 * while a call from any other thread posts each listener call to a Handler on the main looper.
 */
package com.renvenix.golo3.message;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executor;

public class EventManager
{

    public static volatile EventManager instance;

    private Hashtable<String, List<EventListener>> eventListeners = new Hashtable<String, List<EventListener>>();

    private final Executor mEventPoster = new Executor()
    {

        @Override
        public void execute(Runnable command)
        {
            handler.post(command);

        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    private EventManager()
    {
    }


    /**
     * Lazy singleton using double-checked locking. The field is volatile so that a second thread
     * sees the fully built instance.
     */
    public static EventManager getInstance()
    {
        if (null == instance)
        {
            synchronized (EventManager.class)
            {
                if (null == instance)
                {
                    instance = new EventManager();
                }
            }

        }
        return instance;
    }

    /**
     * Duplicates are not checked, so registering one listener twice under the same filter makes it
     * run twice per event.
     */
    public synchronized void addEventListener(EventFilter filter,
                                              EventListener eventListener)
    {

        String key = filter.toString();

        List<EventListener> listeners = eventListeners.get(key);

        if (null == listeners)
        {
            listeners = new Vector<EventListener>();
            eventListeners.put(key, listeners);
        }

        listeners.add(eventListener);

    }

    /**
     * Vector.remove drops only the first matching entry in each list. Lists left empty stay in the
     * table.
     */
    public synchronized void deleteEventListener(EventListener eventListener)
    {
        if (eventListener != null)
        {
            Collection<List<EventListener>> values = eventListeners.values();
            for (List<EventListener> list : values)
            {
                list.remove(eventListener);
            }
        }
    }

    /**
     * The list is cleared before its key is dropped, so a caller still holding the list from
     * getEventListeners will see it empty.
     */
    public synchronized void deleteEventListener(EventFilter filter)
    {

        String key = filter.toString();
        List<EventListener> listeners = eventListeners.get(key);
        if (listeners != null)
        {
            listeners.clear();
        }
        eventListeners.remove(key);
    }

    /**
     * Returns the stored list itself, or null when nothing is registered under this key.
     */
    public List<EventListener> getEventListeners(EventFilter filter)
    {
        String key = filter.toString();
        return eventListeners.get(key);
    }

    public List<EventListener> getEventListeners(Event<?> event)
    {
        EventFilter filter = new EventFilter(event.getMsgType(),
                event.getCmdCode());
        String key = filter.toString();
        return eventListeners.get(key);
    }


    public void postEvent(Event<?> event)
    {
        List<EventListener> listeners = getEventListeners(event);
        if (null != listeners)
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                final EventListener listener = listeners.get(i);
                if (Looper.getMainLooper() != Looper.myLooper())
                {
                    mEventPoster.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onEvent(event);
                        }
                    });
                } else
                {
                    listener.onEvent(event);
                    // If the listener just called removed itself, the next listener has shifted
                    // into slot i, so stepping back keeps it from being skipped. Example: with the
                    // list [A, B], A removes itself and the list becomes [B]. Slot 0 now holds B,
                    // i goes to -1, and the loop brings it back to 0 so B runs.
                    if (i >= listeners.size() || listeners.get(i) != listener)
                    {
                        i--;
                    }

                }
            }
        }
    }

}
