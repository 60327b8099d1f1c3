package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;

/**
 * The head of a red-envelope recharge order: the goods' picture, name, price and the red
 * envelope it brings.
 */
public class RechargeHBView extends LinearLayout {

    private final ImageView image;
    private final TextView name;
    private final TextView price;
    private final TextView redPacket;

    public RechargeHBView(Context context) {
        this(context, null);
    }

    public RechargeHBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        image = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        name = new TextView(context);
        price = new TextView(context);
        redPacket = new TextView(context);
        texts.addView(name);
        texts.addView(price);
        texts.addView(redPacket);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(size, size));
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void initData(FinalBitmap bitmap, String goodsName, String goodsPrice, float redPacPrice, String imgUrl) {
        name.setText(goodsName);
        price.setText(goodsPrice);
        redPacket.setText(String.valueOf((int) redPacPrice));
        if (bitmap != null && imgUrl != null) {
            bitmap.display(image, imgUrl);
        }
    }
}
