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

    private boolean updating;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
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
