/*
 * Wraps an Android Handler bound to a given Looper and routes each delivered Message to the
 * subclass's handleMessage on that Looper's thread, while the send methods only post.
 */
package message.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class BaseHandler {
    private Handler handler;
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return BaseHandler.this.handleMessage(msg);
        }
    };

    public BaseHandler(Looper looper) {
        handler = new Handler(looper, callback);
    }

    public final void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public final void sendMessage(int what, int arg1, int arg2, Object obj) {
        handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    /**
     * Cancels every pending message with this what first, so only the last call counts: two calls
     * 100 ms apart with a 500 ms delay deliver once, 500 ms after the second call.
     */
    public final void sendMessageDelayed(int what, long delay_time) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay_time);
    }

    public abstract boolean handleMessage(Message msg);
}
