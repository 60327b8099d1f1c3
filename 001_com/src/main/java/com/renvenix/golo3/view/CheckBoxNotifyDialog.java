/*
 * Shows a modal notice dialog with a title, a message, a labelled check box and OK and Cancel
 * buttons. The layout and width depend on screen orientation, and the dialog cannot be closed by
 * back or outside touches. Callers set the text and listeners through the getters after
 * construction.
 */
package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.general.lib.R;

/**
 *  带复选框的提示框
 */
public class CheckBoxNotifyDialog extends Dialog {
    /**确定按钮**/
    private Button ok;
    /**取消按钮**/
    private Button mBtnCancel;
    /**标题**/
    private TextView title;
    /**提示消息**/
    private TextView message;
    /**多选框**/
    private CheckBox childBox;
    /**多选框消息**/
    private TextView noShow;

    public CheckBoxNotifyDialog(Context context) {
        super(context, R.style.dialog_normal_Dim);
        View view = null;

        Log.v("CheckBoxNotifyDialog", "CheckBoxNotifyDialog:"+context);
        // Orientation 2 is landscape and 1 is portrait. Orientation must be one of these, because
        // otherwise view stays null and the findViewById calls below fail.
        if(context.getResources().getConfiguration().orientation==2){
            view = LayoutInflater.from(context).inflate(R.layout.dialog_checkbox_notify_layout_land, null);
        }else if(context.getResources().getConfiguration().orientation==1){
            view = LayoutInflater.from(context).inflate(R.layout.dialog_checkbox_notify_layout, null);
        }

        ok = (Button) view.findViewById(R.id.confirm_ok);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        title = (TextView) view.findViewById(R.id.title);
        message = (TextView) view.findViewById(R.id.content);
        childBox = (CheckBox) view.findViewById(R.id.childBox);
        noShow = (TextView) view.findViewById(R.id.no_show);

        setContentView(view);
        // With both cancel options off, the dialog can only be closed by code, typically in
        // listeners that callers attach to the buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 1920 px wide landscape screen gives a 960 px dialog, and a 1080 px
        // portrait screen gives a full 1080 px dialog.
        if(context.getResources().getConfiguration().orientation==2){
            params.width = display.widthPixels/2;
        }else if(context.getResources().getConfiguration().orientation==1){
            params.width = display.widthPixels;
        }
        getWindow().setAttributes(params);
    }
    public Button getOkButton() {
        return ok;
    }
    public Button getCancelButton() {
        return mBtnCancel;
    }
    public TextView getTitle() {
        return title;
    }
    public TextView getMessage() {
        return message;
    }
    public TextView getNoShow() {
        return noShow;
    }
    public CheckBox getCheckBox() {
        return childBox;
    }
}
