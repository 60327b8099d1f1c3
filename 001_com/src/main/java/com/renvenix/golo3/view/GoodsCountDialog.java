package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.oversea.golo3.R;

/**
 * Asks for the count of a goods line in the shopping cart: "-", the count, "+", and cancel /
 * confirm, which report the count shown. The count stays at 1 or more, or 0 or more when the
 * cart allows 0 (0 then means "remove the line").
 */
public class GoodsCountDialog extends Dialog {

    public interface OnClickItemListen {
        void confirmClick(int count);

        void cancelClick(int count);
    }

    private final int position;
    private final int minCount;
    private final EditText countEdit;
    private OnClickItemListen listen;

    public GoodsCountDialog(Context context, int position, boolean canZero) {
        super(context);
        this.position = position;
        this.minCount = canZero ? 0 : 1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        LinearLayout countRow = new LinearLayout(context);
        Button minus = new Button(context);
        minus.setText("-");
        countEdit = new EditText(context);
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button plus = new Button(context);
        plus.setText("+");
        countRow.addView(minus);
        countRow.addView(countEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        countRow.addView(plus);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.btn_cancel);
        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(countRow);
        layout.addView(buttons);
        setContentView(layout);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(getCount() - 1);
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(getCount() + 1);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listen != null) {
                    listen.cancelClick(getCount());
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listen != null) {
                    listen.confirmClick(getCount());
                }
            }
        });
    }

    public int getPosition() {
        return position;
    }

    public void setClickItemListen(OnClickItemListen listen) {
        this.listen = listen;
    }

    private int getCount() {
        try {
            return Math.max(minCount, Integer.parseInt(countEdit.getText().toString()));
        } catch (NumberFormatException e) {
            return minCount;
        }
    }

    private void setCount(int count) {
        countEdit.setText(String.valueOf(Math.max(minCount, count)));
    }

    /** Shows the dialog with this count. */
    public void show(int count) {
        setCount(count);
        show();
    }
}
