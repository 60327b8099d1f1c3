// Stand-in for xUtils 2.x (not served by Maven Central): the handle of one running request, to cancel it or
// read its state.
package com.lidroid.xutils.http;

import java.util.concurrent.Future;

public class HttpHandler<T> {
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    final Object owner;
    public volatile State state = State.WAITING;
    public volatile Future<?> future;
    private volatile boolean cancelled;
    private final Runnable onCancel;

    public HttpHandler(Object owner, Runnable onCancel) {
        this.owner = owner;
        this.onCancel = onCancel;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; its callback gets onCancelled and no other result. */
    public void cancel() {
        if (cancelled || state == State.SUCCESS || state == State.FAILURE) {
            return;
        }
        cancelled = true;
        state = State.CANCELLED;
        Future<?> f = future;
        if (f != null) {
            f.cancel(true);
        }
        if (onCancel != null) {
            onCancel.run();
        }
    }

    /** The same; mayInterruptIfRunning is always honoured (the running request is interrupted). */
    public void cancel(boolean mayInterruptIfRunning) {
        cancel();
    }

    public Object getOwner() {
        return owner;
    }
}
