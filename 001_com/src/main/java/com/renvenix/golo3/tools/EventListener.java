/*
 * Abstract listener whose dispatchEvent posts each event to a Handler on the looper given at
 * construction, so onReceiveEvent runs later on that looper's thread, not the caller's, in the
 * order of posting.
 */
package com.renvenix.golo3.tools;

import android.os.Handler;
import android.os.Looper;

public abstract class EventListener {

    private Handler handler;

    protected EventListener(Looper looper) {
		handler = new Handler(looper);
    }

    public void dispatchEvent(Event event) {
        //定义handler事件处理
    	final Event event_ = event;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onReceiveEvent(event_);
            }
        });
    }

    public abstract void onReceiveEvent(Event event);
}
