package com.renvenix.golo3.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The popup that binds the user's phone number before a payment; it tells its owner whether the
 * number was verified (onSuccess) or the user gave up (cancel).
 */
public class BindPhonePopupwindow extends PopupWindow {

    public interface OnValidateCodeListen {
        void onSuccess();

        void cancel();
    }

    public BindPhonePopupwindow(Context context) {
        super(context);
    }
}
