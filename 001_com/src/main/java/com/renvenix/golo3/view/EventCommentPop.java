package com.renvenix.golo3.view;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply box that opens at the bottom of a report's comments: a text, the pictures added to
 * it (addImage), and send, which hands both to the listener and closes the box.
 */
public class EventCommentPop extends PopupWindow {

    public interface onSubmitCommentListener {
        void onSubmit(String content, List<String> paths);
    }

    private final EditText input;
    private final TextView imageCount;
    private final List<String> paths = new ArrayList<String>();
    private onSubmitCommentListener listener;

    public EventCommentPop(FragmentActivity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        input = new EditText(activity);
        imageCount = new TextView(activity);
        Button send = new Button(activity);
        send.setText(R.string.send_message);
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(imageCount);
        layout.addView(send);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.length() == 0 && paths.isEmpty()) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onSubmit(content, new ArrayList<String>(paths));
                }
            }
        });
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setListener(onSubmitCommentListener listener) {
        this.listener = listener;
    }

    /** Adds picked pictures (their thumbnails are what is sent). */
    public void addImage(List<ImgThumbBean> images) {
        if (images != null) {
            for (ImgThumbBean image : images) {
                paths.add(image.getImgthumb() != null ? image.getImgthumb() : image.getImg());
            }
        }
        imageCount.setText(paths.isEmpty() ? "" : String.valueOf(paths.size()));
    }
}
