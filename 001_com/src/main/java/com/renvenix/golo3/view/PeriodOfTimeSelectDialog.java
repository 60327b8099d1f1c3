package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvenix.oversea.golo3.R;

/**
 * Picks a period of the day: a start and an end time ("HH:mm"), starting from the given range
 * (the two times joined by "—", e.g. "22:00—6:00"); it shows itself when made, confirm
 * reports both times, cancelling reports none (empty times).
 */
public class PeriodOfTimeSelectDialog extends Dialog {

    public interface OnTimeSelectListen {
        void handlerTime(String startTime, String endTime);
    }

    private final TextView titleView;
    private final TimePicker startPicker;
    private final TimePicker endPicker;

    public PeriodOfTimeSelectDialog(Context context, final OnTimeSelectListen listen, String time, String tag) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.title_txt_color));
        startPicker = new TimePicker(context);
        endPicker = new TimePicker(context);
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        String[] range = time == null ? new String[0] : time.split("—");
        set(startPicker, range.length > 0 ? range[0] : null);
        set(endPicker, range.length > 1 ? range[1] : null);
        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        layout.addView(titleView);
        layout.addView(startPicker);
        layout.addView(endPicker);
        layout.addView(confirm);
        setContentView(layout);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listen != null) {
                    listen.handlerTime(format(startPicker), format(endPicker));
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listen != null) {
                    listen.handlerTime("", "");
                }
            }
        });
        show();
    }

    private static void set(TimePicker picker, String time) {
        try {
            String[] parts = time.trim().split(":");
            picker.setCurrentHour(Integer.parseInt(parts[0].trim()));
            picker.setCurrentMinute(Integer.parseInt(parts[1].trim()));
        } catch (RuntimeException e) {
            // no usable time: the picker keeps the current one
        }
    }

    private static String format(TimePicker picker) {
        return String.format("%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    public void setTitleNameSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
