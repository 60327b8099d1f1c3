/*
 * Composite view pairing a name label and a value label, inflated from a layout into this
 * FrameLayout. Both texts can come from XML attributes as string resources or be set and read in
 * code.
 */
package com.renvenix.golo3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

public class NameValuePairView extends FrameLayout {
    private TextView tvPairName;
    private TextView tvPairValue;

    @SuppressLint("Recycle")
    public NameValuePairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_widget_name_value_pair, this);
        tvPairName = (TextView) findViewById(R.id.tv_pair_name);
        tvPairValue = (TextView) findViewById(R.id.tv_pair_value);
        // Attribute indices 0 and 1 are read as string resource ids; a value of 0 means the
        // attribute is absent, and that label keeps its layout text.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NameValuePairView);
        //获取自定义属性和默认值
        int pairName = ta.getResourceId(0, 0);
        if (pairName != 0) {
            tvPairName.setText(pairName);
        }
        int pairValue = ta.getResourceId(1, 0);
        if (pairValue != 0) {
            tvPairValue.setText(pairValue);
        }
        ta.recycle();
    }

    public void setPairName(CharSequence pairName) {
        tvPairName.setText(pairName);
    }

    public String getPairName() {
        // Returns whatever is shown, as a String, including text set from the XML attribute.
        return tvPairName.getText().toString();
    }

    public void setPairValue(CharSequence pairValue) {
        tvPairValue.setText(pairValue);
    }

    public String getPairValue() {
        return tvPairValue.getText().toString();
    }
}
