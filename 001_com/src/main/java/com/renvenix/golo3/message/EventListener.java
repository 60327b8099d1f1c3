/*
 * Callback that EventManager invokes for each event that matches a registered filter.
 */
package com.renvenix.golo3.message;

public abstract class EventListener
{
    public abstract void onEvent(Event<?> event);
}
