/*
 * Shows a dialog with a customer picture and call, message and cancel buttons, built from an
 * inflated layout. All three buttons forward their click to the single DialogListener, which must
 * tell them apart by view. The dialog does not dismiss itself on any button, so closing it is left
 * to the listener.
 */
package com.renvenix.golo3.diag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

/***
 * 选择技工对话框
 *
 *
 */
public class TechnicianChooseDialog extends Dialog implements android.view.View.OnClickListener {
    private DialogListener listener;
    /**
     * Loads a picture by URL into customerImg; only setCustomerImg uses it.
     */
    private final FinalBitmap bitmapUtils;
    private final UserInfo info;
    private ImageView customerImg;
    private Button telephone_btn, msg_btn, cancel_btn;
    private final Context context;

    public TechnicianChooseDialog(Context context, UserInfo info,
                                  DialogListener listener) {
        super(context);
        bitmapUtils = new FinalBitmap(context);
        this.listener = listener;
        this.info = info;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View winView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_layout, null);
        // Views are looked up on the inflated tree before it is attached, so setCustomerImg works
        // only after onCreate has run.
        customerImg = (ImageView) winView.findViewById(R.id.customer_img);
        telephone_btn = (Button) winView.findViewById(R.id.telephone_btn);
        msg_btn = (Button) winView.findViewById(R.id.msg_btn);
        cancel_btn = (Button) winView.findViewById(R.id.cancle_btn);
        telephone_btn.setOnClickListener(this);
        msg_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        // 去掉对话框的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request must come before this call, because Android rejects window features
        // once content is set.
        setContentView(winView);
        // A transparent window background leaves only the layout's own drawing visible; the window
        // then gets 90% of the screen width and wraps its height to the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = WindowUtils.getScreenWidthAndHeight()[0];
        width = width * 9 / 10;
        WindowManager.LayoutParams pa = getWindow().getAttributes();
        pa.width = width;
        pa.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(pa);

    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    public void setCustomerImg(String img_url) {

        bitmapUtils.display(customerImg,
                img_url);
    }


    public interface DialogListener {
        public void onClick(View v);
    }
}
