/*
 * Gives business classes a thin layer over the shared EventManager instance. Listeners are
 * registered under filters built from message-type strings or from numeric commands. They can be
 * removed by listener or by command, and events are posted straight through to the same manager.
 */
package com.renvenix.golo3.business;

import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventFilter;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.EventManager;

/**
 *
 * @ClassName BaseBusiness
 * @Description 类介绍：业务逻辑实现基类
 */
public abstract class BaseBusiness {

    private EventManager eventManager =null;

    public BaseBusiness() {
        eventManager = EventManager.getInstance();
    }

    /**
     * Registers the listener once for each message type, using a filter whose command is 0; a null
     * or empty type list registers nothing.
     */
    public void addEventListener(EventListener eventListener,String ...msgTypes) {
        if (null != msgTypes && msgTypes.length > 0) {
            for (int i = 0; i < msgTypes.length; i++) {
                EventFilter filter = new EventFilter(msgTypes[i], 0);
                eventManager.addEventListener(filter, eventListener);
            }
        }
    }
    
    /**
     * @Title: addEventListener
     * @Description: 添加事件监听器
     * @param eventListener
     * @param cmds
     * @return void
     */
    public void addEventListener(EventListener eventListener,int ...cmds) {
    	   for (int i = 0; i < cmds.length; i++) {
                EventFilter filter = new EventFilter("", cmds[i]);
                eventManager.addEventListener(filter, eventListener);
            }
	}

    public void deleteEventListener(EventListener eventListener) {
        eventManager.deleteEventListener(eventListener);
    }
    
    /**
     * Builds the same empty-type filter that command registration uses, so each filter matches one
     * made by addEventListener(listener, cmds).
     */
    public void deleteEventListener(int... cmds) {
        for (int i = 0; i < cmds.length; i++) {
            EventFilter filter = new EventFilter("", cmds[i]);
            eventManager.deleteEventListener(filter);
        }
    }

    public void postEvent(Event<?> event) {
        eventManager.postEvent(event);
    }
}
