package com.renvenix.golo3.view.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

/**
 * A row of password cells (six by default): the digits typed go into a hidden field and each cell
 * shows one character, as a dot unless the password is made visible. The listener hears each
 * change and the moment the password reaches its full length.
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

    /** Told of each change, and when all cells are filled. */
    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }

    private static final String DOT = "\u25CF";

    private final EditText input;
    private final LinearLayout cells;
    private int passwordLength = 6;
    private boolean visible;
    private PasswordType passwordType = PasswordType.NUMBER;
    private int textColor = Color.BLACK;
    private float textSize;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gridPasswordView);
        textColor = a.getColor(R.styleable.gridPasswordView_textcolor, textColor);
        textSize = a.getDimension(R.styleable.gridPasswordView_textsize, textSize);
        passwordLength = a.getInt(R.styleable.gridPasswordView_passwordLength, passwordLength);
        a.recycle();

        input = new EditText(context);
        input.setCursorVisible(false);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.HORIZONTAL);
        addView(cells, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cells.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCells();
                String psw = s.toString();
                if (listener != null) {
                    listener.onChanged(psw);
                    if (psw.length() == passwordLength) {
                        listener.onMaxLength(psw);
                    }
                }
            }
        });
        setPasswordType(passwordType);
        buildCells();
    }

    private void buildCells() {
        cells.removeAllViews();
        for (int i = 0; i < passwordLength; i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(textColor);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            cell.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.setMargins(1, 1, 1, 1);
            cells.addView(cell, lp);
        }
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        showCells();
    }

    private void showCells() {
        String psw = input.getText().toString();
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView cell = (TextView) cells.getChildAt(i);
            cell.setText(i < psw.length() ? (visible ? String.valueOf(psw.charAt(i)) : DOT) : "");
        }
    }

    @Override
    public String getPassWord() {
        return input.getText().toString();
    }

    @Override
    public void clearPassword() {
        input.setText("");
    }

    @Override
    public void setPassword(String pass) {
        input.setText(pass == null ? "" : pass);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        showCells();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!visible);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
        switch (passwordType) {
            case TEXT:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case TEXTVISIBLE:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case TEXTWEB:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                break;
            default:
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    @Override
    public void setPasswordLength(int length) {
        if (length > 0 && length != passwordLength) {
            passwordLength = length;
            buildCells();
        }
    }
}
