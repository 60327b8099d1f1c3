/*
 * Posts chat-message add and update events to a Looper and dispatches them to two abstract
 * callbacks on that thread. notifyMessageAdd packs the direction into arg1 and the message into
 * obj, and handleMessage unpacks them in the same slots.
 */
package message.handler;

import android.os.Looper;
import android.os.Message;

import message.model.ChatMessage;

public abstract class MessageDealHandler extends BaseHandler {
    public MessageDealHandler(Looper looper) {
        super(looper);
    }

    public static final int ON_MESSAGE_ADD = 0;
    public static final int ON_MESSAGE_UPDATE = 1;
    public static final int ON_MESSAGE_COUNT_UPDATE = 2;
    public static final int ON_MESSAGE_HISTORY_UPDATE = 3;
    public static final int ON_HISTORY_LIST_REFRESH = 4;

    public static final int MESSAGE_IN = 0;
    public static final int MESSAGE_OUT = 1;
    public static final int MESSAGE_NULL = 2;

    public abstract void onMessageAdd(ChatMessage message, int message_direction);

    public abstract void onMessageUpdate(ChatMessage message);

    public void CustomDealMessage(Message msg) {
    }

    public void notifyMessageAdd(ChatMessage message, int message_direction) {
        sendMessage(ON_MESSAGE_ADD, message_direction, 0, message);
    }

    public void notifyMessageUpdate(ChatMessage message) {
        sendMessage(ON_MESSAGE_UPDATE, 0, 0, message);
    }

    /**
     * CustomDealMessage runs after the switch for every what, including add and update, so codes 2
     * to 4 reach subclasses only through it; returning true marks each message handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ON_MESSAGE_ADD:
                onMessageAdd((ChatMessage) msg.obj, msg.arg1);
                break;
            case ON_MESSAGE_UPDATE:
                onMessageUpdate((ChatMessage) msg.obj);
                break;
        }
        CustomDealMessage(msg);
        return true;
    }
}
