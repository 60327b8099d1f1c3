/*
 * Builds a confirmation-style dialog with a title that is single-line or wrapping, plus an
 * optional image, text field, checkbox and close icon. It has either a two-button or a one-button
 * row. onCreate finds and wires the views, so the setters must be called after the dialog has been
 * shown. Every button first cancels the dialog and then notifies the listener if one is set; both
 * submit buttons pass back the id stored by setSubmitButton. onStart sizes the window to 90% of
 * the screen width and wraps its height to the content.
 */
package com.renvenix.golo3.diag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

/**
 * 带有图标描述的dialog
 *
 */

public class SuggestedDialog extends Dialog {

    /**
     * Caller-chosen value handed back through onSumit; it stays 0 unless setSubmitButton is
     * called.
     */
    private int id;
    private EditText editText;
    private Button submitBtn, cancelBtn;
    private CheckBox checkBox;
    private TextView titleTextView;
    private TextView titleTextViewWrap;
    /**
     * May be null; every click handler checks it before calling.
     */
    private DialogListener listener;
    private ImageView closeBtn;
    private ImageView descImage;
    private LinearLayout single_btn_layout, muti_btn_layout;


    public SuggestedDialog(Context context, int theme, DialogListener listener) {
        super(context, R.style.DialogStyle);
        this.listener = listener;
        // Only the buttons or the close icon dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    public SuggestedDialog(Context context, DialogListener listener) {
        this(context, 0, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggested_dialog_layout);
        titleTextView = (TextView) this
                .findViewById(R.id.suggested_dialog_title);
        submitBtn = (Button) this.findViewById(R.id.suggested_dialog_submit_btn);
        cancelBtn = (Button) this.findViewById(R.id.suggested_dialog_cancel_btn);
        titleTextViewWrap = (TextView) this
                .findViewById(R.id.suggested_dialog_title_wrap);
        // The close icon's id is taken from a different R class than the other views.
        closeBtn = (ImageView) this.findViewById(com.renvenix.golo3.map.R.id.suggested_dialog_img_close);
        descImage = (ImageView) this.findViewById(R.id.suggested_dialog_image);
        editText = (EditText) this.findViewById(R.id.suggested_dialog_edit);
        checkBox = (CheckBox) this.findViewById(R.id.suggested_dialog_checkbox);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is cancelled before the listener is told, the same order the other
                // buttons use.
                SuggestedDialog.this.cancel();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SuggestedDialog.this.cancel();
                if (listener != null) {
                    listener.onSumit(id);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SuggestedDialog.this.cancel();
                if (listener != null) {
                    listener.onCancel();
                }

            }

        });

        single_btn_layout = (LinearLayout) findViewById(R.id.single_btn_layout);
        muti_btn_layout = (LinearLayout) findViewById(R.id.muti_btn_layout);
        // The one-button row has its own submit button. It reports the same id as the two-button
        // submit, so the listener cannot tell which one was pressed.
        findViewById(R.id.single_suggested_dialog_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SuggestedDialog.this.cancel();
                if (listener != null) {
                    listener.onSumit(id);
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        int width = WindowUtils.getScreenWidthAndHeight()[0];
        // For example a 720 px wide screen gives a 648 px window.
        width = width * 9 / 10;
        WindowManager.LayoutParams pa = getWindow().getAttributes();
        pa.width = width;
        pa.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(pa);
    }

    public interface DialogListener {
        void onSumit(int id);

        void onClose();

        void onCancel();
    }

    /**
     * Sets the submit label from a string resource and stores the id that onSumit later receives.
     */
    public void setSubmitButton(int rid, int id) {
        submitBtn.setText(rid);
        this.id = id;
    }

    public void setCancelButton(int rid) {
        cancelBtn.setText(rid);
    }

    public void setCancelButtonBackground(int rid) {
        cancelBtn.setBackgroundResource(rid);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * 使用可换行的标题
     * @param wrap
     */
    public void setTitleWrap(String wrap) {
        // The two title views are exclusive: the single-line one is hidden and the wrapping one
        // shown, so later setTitle calls write to the hidden view.
        titleTextView.setVisibility(View.GONE);
        titleTextViewWrap.setVisibility(View.VISIBLE);
        titleTextViewWrap.setText(wrap);
    }


    public void setSubmitButton(String text, int id) {
        submitBtn.setText(text);
        this.id = id;
    }

    public void setCancelButton(String text) {
        cancelBtn.setText(text);
    }

    /**
     * Overrides Dialog.setTitle so resource titles go into the layout's own title view instead of
     * the window title.
     */
    @Override
    public void setTitle(int rid) {
        titleTextView.setText(rid);



    }

    /**
     * 使用可换行的标题
     * @param rid
     */
    public void setTitleWrap(int rid) {
        titleTextView.setVisibility(View.GONE);
        titleTextViewWrap.setVisibility(View.VISIBLE);
        titleTextViewWrap.setText(rid);
    }



    public void setImage(int rid) {
        descImage.setVisibility(View.VISIBLE);
        // Showing a picture also makes the view visible; the picture is set as the view's
        // background, not its source.
        descImage.setBackgroundResource(rid);
    }

    public void setClose() {
        closeBtn.setVisibility(View.VISIBLE);
    }

    public void setCancelBtnVisible(int i) {
        this.cancelBtn.setVisibility(i);
    }

    /**
     * Null-guarded: returns false when the layout has no checkbox.
     */
    public boolean getCheckBoxStatus() {
        return checkBox != null ? checkBox.isChecked() : false;

    }

    public void setCheckBoxStatus(boolean isChecked) {
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }
    }

    /**
     * rid is the checkbox's button drawable. isTrue enables the checkbox and picks black text,
     * while false disables it and greys the text.
     */
    public void setCheckBoxButton(int rid, boolean isTrue) {
        if (checkBox != null) {
            checkBox.setButtonDrawable(rid);
            checkBox.setEnabled(isTrue);
            if (isTrue) {
                checkBox.setTextColor(Color.BLACK);
            } else {
                checkBox.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Setting a label also reveals the checkbox.
     */
    public void setCheckBoxView(String s) {
        checkBox.setText(s);
        checkBox.setVisibility(View.VISIBLE);
    }
    public void setCheckBoxView(int s) {
        checkBox.setText(s);
        checkBox.setVisibility(View.VISIBLE);
    }



    public CheckBox getCheckBox() {
        return checkBox != null ? checkBox : null;
    }

    public void setEditViewVis(int visible) {
        this.editText.setVisibility(visible);
    }

    /**
     * Returns an empty string rather than null when there is no text field.
     */
    public String getEditViewText() {
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * Giving a hint also makes the text field visible.
     */
    public void setEditViewHint(String s) {
        if (editText != null) {
            editText.setHint(s);
            editText.setVisibility(View.VISIBLE);
        }
    }

    public void setEditViewHint(int rid) {
        if (editText != null) {
            editText.setHint(rid);
            editText.setVisibility(View.VISIBLE);
        }
    }


    public void setEditViewLines(int line) {
        editText.setLines(line);
    }

    /**
     * 是否是单个按钮
     *
     * @param isShow
     */
    public void showSingleBtn(boolean isShow) {
        // After each call exactly one of the two button rows is visible.
        if (isShow) {
            single_btn_layout.setVisibility(View.VISIBLE);
            muti_btn_layout.setVisibility(View.GONE);
        } else {
            muti_btn_layout.setVisibility(View.VISIBLE);
            single_btn_layout.setVisibility(View.GONE);
        }
    }
}
