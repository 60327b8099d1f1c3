/*
 * Shows a centered text-input dialog, 90% of the screen width wide, whose submit and cancel
 * buttons go to one click handler. Submit with text closes the dialog and passes the text to
 * ButtonOnClickListener.confirm. Submit with empty text keeps the dialog open and toasts the
 * input's hint. Cancel closes it and calls ButtonOnClickListener.cancel. setEditHint sets that
 * hint, so the hint also serves as the empty-input message.
 */
package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.oversea.golo3.R;

public class ValidateInfoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button confirm;
    private Button cancel;
    private TextView title;
    private EditText content;
    private TextView left_number;
    
    private RelativeLayout content_layout;
    private ButtonOnClickListener listener;
    
    private int number = 50;

    public ValidateInfoDialog(Context context, ButtonOnClickListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        // requestWindowFeature is called before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.validate_dialog_layout);
        getWindow().setBackgroundDrawableResource(R.color.transparent); 
        getWindow().setGravity(Gravity.CENTER);
        confirm = (Button) findViewById(R.id.submit);
        cancel = (Button) findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        title = (TextView) findViewById(R.id.dialog_title);
        content = (EditText) findViewById(R.id.content_msg);
        left_number = (TextView) findViewById(R.id.tv_left_number);
        
        content_layout = (RelativeLayout) findViewById(R.id.content_layout);
        
        
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm); // 获取屏幕宽高值
        // Multiplying before dividing keeps integer precision: a 1085 px display gives 9 * 1085 /
        // 10 = 976, not 108 * 9 = 972.
        int width = 9 * dm.widthPixels / 10;
        final android.view.WindowManager.LayoutParams params =
                getWindow().getAttributes();
        // 设置窗体宽为屏幕宽90%，高度自适应
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit:
            // Whitespace-only text counts as non-empty, since TextUtils.isEmpty checks only for
            // null or zero length.
            if (!TextUtils.isEmpty(content.getEditableText().toString()) ) {
            	
                // cancel() closes the dialog before the listener sees the text; Dialog.cancel also
                // fires any OnCancelListener registered on the dialog.
                cancel();
                if(listener != null){
                    listener.confirm(content.getEditableText().toString());
                }
                
            } else {
                // The hint, from the layout or from setEditHint, is shown as the message for empty
                // input.
                Toast.makeText(mContext, content.getHint().toString(), Toast.LENGTH_SHORT).show();
                
            }
            break;
        case R.id.cancel:
            cancel();
            // The listener is optional here and in the submit branch; with null the dialog just
            // closes.
            if(listener != null){
                listener.cancel();
            }
            break;
        default:
            break;
        }
        
    }

    public void setEditHint(String hint){
        content.setHint(hint);
    }

    /**
     * @说明, click 监听事件回调接口
     */
    public interface ButtonOnClickListener {
        void confirm(String content);

        void cancel();
    }

}
