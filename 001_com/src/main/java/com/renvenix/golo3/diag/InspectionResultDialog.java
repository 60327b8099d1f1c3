/*
 * Confirmation dialog for a finished inspection, with a title, an optional amount field showing
 * the currency symbol, and submit, cancel and choose-technician actions. Views are bound in
 * onCreate, so every setter except the null-checked edit text ones must be called after the dialog
 * is created. Button presses go to InspectionResultDialogListener, and submit passes the id stored
 * by setSubmitButton. resetBtnVisible shows or hides the amount block based on a count and
 * pre-fills it, capped at 50.
 */
package com.renvenix.golo3.diag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

/**
 * @describe 检测完成报告
 */
public class InspectionResultDialog extends Dialog {

    private TextView titleTextView;

    private Button submitBtn;

    private Button cancelBtn;

    private TextView tvTotle;

    private EditText editText;

    private TextView tvLookHelp;

    private RelativeLayout layoutContent;

    private RelativeLayout mChoiceTechnicians;

    private InspectionResultDialogListener listener;

    /**
     * Stays 0 unless a two-argument setSubmitButton overload sets it; the one-argument overloads
     * change only the label.
     */
    private int id;

    public InspectionResultDialog(Context context, int theme, InspectionResultDialogListener listener) {
        // Always uses R.style.DialogStyle, and touching outside the dialog does not close it.
        super(context, R.style.DialogStyle);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
    }

    public InspectionResultDialog(Context context, InspectionResultDialogListener listener) {
        this(context, 0, listener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fault_share_dialog);

        titleTextView = (TextView) findViewById(R.id.fault_suggested_dialog_title);
        submitBtn = (Button) findViewById(R.id.fault_suggested_dialog_submit_btn);
        cancelBtn = (Button) findViewById(R.id.fault_suggested_dialog_cancel_btn);
        tvTotle = (TextView) findViewById(R.id.fault_suggest_dialog_totle_account_hid);
        editText = (EditText) findViewById(R.id.fault_suggested_dialog_edit);
        tvLookHelp = (TextView) findViewById(R.id.fault_suggested_dialog_look_forhelp);
        layoutContent = (RelativeLayout) findViewById(R.id.fault_suggest_dialog_edit_content);
        mChoiceTechnicians = (RelativeLayout) findViewById(R.id.choice_technicians);
        /** 设置金额符号 */
        TextView tvMsg = (TextView) findViewById(R.id.fault_suggested_dialog_edit_msg);
        tvMsg.setText(UnitUtils.getCurrencySymbol());

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onSumit(id);
                }
            }

        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // cancel also fires any OnCancelListener, while the technician action below uses
                // dismiss, which does not.
                cancel();
                if (listener != null) {
                    listener.onCancel();
                }
            }

        });
        mChoiceTechnicians.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
                if (listener != null) {
                    listener.onChoiceTechnicians();
                }
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 90% of the screen width by integer division, e.g. 720 px gives 648.
        int width = WindowUtils.getScreenWidthAndHeight()[0];
        width = (width * 9) / 10;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setSubmitButton(int resId, int id) {
        submitBtn.setText(resId);
        this.id = id;
    }

    public void setSubmitButton(String text) {
        submitBtn.setText(text);
    }

    public void setSubmitButton(int resId) {
        submitBtn.setText(resId);
    }

    public void setCancelButton(int resId) {
        cancelBtn.setText(resId);
    }

    public void setCancelButtonBackground(int resId) {
        cancelBtn.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setSubmitButton(String title, int id) {
        submitBtn.setText(title);
        this.id = id;
    }

    public void setCancelButton(String title) {
        cancelBtn.setText(title);
    }

    public void setTitle(int resId) {
        titleTextView.setText(resId);
    }

    /**
     * 注释：隐藏取消按钮
     *
     * @param visibility
     */
    public void setCancelBtnVisible(int visibility) {
        cancelBtn.setVisibility(visibility);
    }

    public String getEditViewText() {
        // Returns "" if called before onCreate has bound the edit text.
        String text = "";
        if (editText != null) {
            text = editText.getText().toString();
        }
        return text;
    }

    public void setEditViewHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
            editText.setVisibility(View.VISIBLE);
        }
    }

    public void setEditViewHint(int hint) {
        if (editText != null) {
            editText.setHint(hint);
            editText.setVisibility(View.VISIBLE);
        }
    }

    public void setEditViewLines(int lines) {
        editText.setLines(lines);
    }

    public void setAvailableRedAccount(String totle) {
        // Formats the string resource with totle, then passes the colour car_zoom_two, the
        // formatted text and totle to Utils.getColorSpannBuilder; totle + "" turns a null into
        // "null".
        String string = getContext().getString(R.string.please_totle_red_trans_amount);
        tvTotle.setText(Utils.getColorSpannBuilder(getContext().getResources().getColor(R.color.car_zoom_two), String.format(string, totle), totle + ""));
    }

    public void resetBtnVisible(int totleCount) {
        // A count of zero or less hides the help text, the amount block and the total. Otherwise
        // they are shown and the field is pre-filled with the count capped at 50, so 120 gives
        // "50" and 7 gives "7".
        if (totleCount > 0) {
            tvLookHelp.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.VISIBLE);
            tvTotle.setVisibility(View.VISIBLE);
            if (totleCount >= 50) {
                editText.setText("50");
            } else {
                editText.setText(String.valueOf(totleCount));
            }

        } else {
            tvLookHelp.setVisibility(View.GONE);
            layoutContent.setVisibility(View.GONE);
            tvTotle.setVisibility(View.GONE);
        }
    }

    public void setTextLookHelp(String text, int visibility) {
        tvLookHelp.setText(text);
        tvLookHelp.setVisibility(visibility);
    }

    public void setTextLookHelp(int text, int visibility) {
        tvLookHelp.setText(text);
        tvLookHelp.setVisibility(visibility);
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public void setTotleVisibility(int visibility) {
        tvTotle.setVisibility(visibility);
    }

    public void setEditTextType(int inputType) {
        // Replaces the input type set in the layout with the given InputType flags.
        editText.setInputType(inputType);
    }

    /**
     * Separate from the same-named interface in InspectionReportEmailDialog, so an implementation
     * of one does not satisfy the other.
     */
    public interface InspectionResultDialogListener {

        public void onSumit(int id);

        public void onCancel();

        public void onChoiceTechnicians();
    }

}
