package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

/**
 * Shown when a technician takes the user's emergency request: the technician's face and name,
 * and buttons to message or call him. The message deal fills it and sets the buttons' actions.
 */
public class EmergencyAcceptDialog extends Dialog {

    private final ImageView acceptHead;
    private final TextView acceptName;
    private final Button acceptSend;
    private final Button acceptCall;

    public EmergencyAcceptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        acceptHead = new ImageView(context);
        acceptName = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        acceptSend = new Button(context);
        acceptSend.setText(R.string.send_message);
        acceptCall = new Button(context);
        acceptCall.setText(R.string.treasurebox_poi_call);
        buttons.addView(acceptSend, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(acceptCall, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(acceptHead, new LinearLayout.LayoutParams(size, size));
        layout.addView(acceptName);
        layout.addView(buttons);
        setContentView(layout);
    }

    public ImageView getAccept_head() {
        return acceptHead;
    }

    public TextView getAccept_name() {
        return acceptName;
    }

    public Button getAccept_send() {
        return acceptSend;
    }

    public Button getAccept_call() {
        return acceptCall;
    }
}
