/*
 * Reads the device's address-book contacts on a pooled worker thread, then sorts them on the main
 * thread. The main-thread step fills each contact's sort key from the pinyin of its nickname,
 * sorts with PinyinComparator, and hands the list to the caller's EventListener. The main-looper
 * Handler is what moves the result off the worker thread. cancelThread cancels tasks in the same
 * pool, which is keyed by this class's name.
 */
package com.renvenix.golo3.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*PhoneManager本地通信录联系人管理类*/
public class PhoneManager {


    private FriendsInterface friendsInterface = null;
    private Handler handler;

    public PhoneManager(Activity context) {
        //获取FriendsInterface实例，以读取本地通信录联系人
        friendsInterface = new FriendsInterface(context);
        // Bound to the main Looper, so the sorting and the listener call run on the UI thread
        // whichever thread built this object.
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * 获取本地通信录联系人信息
     */
    public void getPhoneList(final EventListener eventListener) {
        // The pool key is the class name, the same key cancelThread passes, so cancelThread
        // reaches exactly these tasks.
        ThreadPoolManager.getInstance(PhoneManager.class.getName()).startTaskThread(new Runnable() {

            @Override
            public void run() {
                // If the task is interrupted before it runs, nothing is read and the listener is
                // never called.
                if (!Thread.currentThread().isInterrupted()) {
                    final List<MobileEntity> phoneList = friendsInterface.readPhoneInfo();
                    friendsInterface.destroy();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            final Event<List<MobileEntity>> event = new Event<List<MobileEntity>>("", 0);
                            if (phoneList != null) {
                                for (int j = 0; j < phoneList.size(); j++) {
                                    String nick_name = phoneList.get(j).getNick_name();
                                    // Sort keys are computed here, on the main thread, before
                                    // sorting; sorting needs every key set first.
                                    String sort_name = String.valueOf(StringUtils.getPingYin(nick_name));
                                    phoneList.get(j).setSort_key(sort_name);
                                }
                            }
                            Collections.sort(phoneList, new PinyinComparator());
                            event.setResult(phoneList);
                            eventListener.onEvent(event);
                        }
                    });
                }
            }
        });
    }

    /**
     * 取消所有线程
     */
    public void cancelThread() {
        ThreadPoolManager.getInstance(PhoneManager.class.getName()).cancelTaskThreads(PhoneManager.class.getName() ,false);
    }

    /**
     * 首字姓名的匹配规则
     */
    private class PinyinComparator implements Comparator<MobileEntity> {

        @Override
        public int compare(MobileEntity __entity_one, MobileEntity __entity_two) {
            String key_1 = __entity_one.getSort_key();
            String key_2 = __entity_two.getSort_key();

            // Null or empty keys become "#". Its char code (0x23) is below every digit and letter,
            // so these contacts sort first. compareTo orders by char code, so "A..." comes before
            // "a...".
            if (key_1 == null || "".equals(key_1)) {
                key_1 = "#";
            }

            if (key_2 == null || "".equals(key_2)) {
                key_2 = "#";
            }

            return key_1.compareTo(key_2);
        }
    }

}
