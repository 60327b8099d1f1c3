/*
 * Declares a single no-argument callback, dialogDismiss, with no return value.
 */
package com.renvenix.golo3.view.password;

public interface DialogDismissCallBack {
    public void dialogDismiss();
}
