/*
 * Fires SHOP_JUMP_ID through the inherited PropertyObservable event mechanism whenever sendJumpMsg
 * is called.
 */
package com.renvenix.golo3.message;

import com.renvenix.golo3.tools.PropertyObservable;

public class ShopSendMessage  extends PropertyObservable {
    public static final int SHOP_JUMP_ID = 0x20001;
    public static final int SHOP_BIND_PUBLIC = 0x20002;

    public void sendJumpMsg(){
        fireEvent(SHOP_JUMP_ID);
    }
}
