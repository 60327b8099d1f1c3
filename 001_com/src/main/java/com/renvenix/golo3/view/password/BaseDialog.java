package com.renvenix.golo3.view.password;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the password dialogs: a plain dialog in the given style that tells a
 * DialogDismissCallBack when it closes.
 */
public class BaseDialog extends Dialog {

    private DialogDismissCallBack dismissCallBack;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDialogDismissCallBack(DialogDismissCallBack callBack) {
        this.dismissCallBack = callBack;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissCallBack != null) {
            dismissCallBack.dialogDismiss();
        }
    }
}
