package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose radio buttons may sit inside nested layouts (rows of choices): checking one
 * unchecks every other one in the group.
 */
public class MyRadioGroup extends RadioGroup {

    /** Told which radio button of the group (nested ones too) the user checked. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    private boolean updating;
    private OnCheckedChangeListener listener;
    private int checkedId = View.NO_ID;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** The checked radio button, nested ones too (NO_ID: none). */
    @Override
    public int getCheckedRadioButtonId() {
        int direct = super.getCheckedRadioButtonId();
        if (direct != View.NO_ID) {
            return direct;
        }
        if (checkedId == View.NO_ID) {
            checkedId = findChecked(this);
        }
        return checkedId;
    }

    private static int findChecked(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof RadioButton && ((RadioButton) v).isChecked()) {
                return v.getId();
            } else if (v instanceof ViewGroup) {
                int id = findChecked((ViewGroup) v);
                if (id != View.NO_ID) {
                    return id;
                }
            }
        }
        return View.NO_ID;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof LinearLayout) {
            hook((ViewGroup) child);
        }
    }

    private void hook(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof RadioButton) {
                ((RadioButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (isChecked && !updating) {
                            updating = true;
                            uncheckOthers(MyRadioGroup.this, button);
                            updating = false;
                            checkedId = button.getId();
                            if (listener != null) {
                                listener.onCheckedChanged(MyRadioGroup.this, checkedId);
                            }
                        }
                    }
                });
            } else if (v instanceof ViewGroup) {
                hook((ViewGroup) v);
            }
        }
    }

    private static void uncheckOthers(ViewGroup group, CompoundButton keep) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof RadioButton && v != keep) {
                ((RadioButton) v).setChecked(false);
            } else if (v instanceof ViewGroup) {
                uncheckOthers((ViewGroup) v, keep);
            }
        }
    }
}
