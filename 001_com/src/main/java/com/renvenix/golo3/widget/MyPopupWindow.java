/*
 * Builds a full-screen popup whose backdrop holds, at its bottom, a white box with one button per
 * given string and then a cancel button. The constructor checks the strings, builds the view tree
 * through createItem, then wraps it in a PopupWindow, and show and dimiss act only on that window.
 * An item click reports the item's index to the listener without closing the popup. The cancel
 * button closes it and then reports onCancel, and a tap on the backdrop closes it without telling
 * the listener.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.view.LayoutLinear;

public class MyPopupWindow
{
    private       Context  context;           // context
    private       String[] items;             // 选项
    private       PopupWindow       popupWindow; // 对话框
    /**
     * Root of the popup's content and the view passed to showAtLocation; createItem adds the
     * button box to it, so it must exist before createItem runs.
     */
    private       LayoutLinear      parent = null;
    /**
     * Read at click time, so it may be set or replaced after construction; while it is null,
     * clicks only do their dismissing part.
     */
    private       OnItemClickListener listener;
    public MyPopupWindow(Context context, String[] items)
    {
        // Rejects null or empty arrays up front, since createItem reads items by index.
        if (items == null || items.length == 0)
        {
            throw new IllegalArgumentException("items is null");
        }
        this.items = items;
        this.context = context;
        ViewGroup.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        parent = new LayoutLinear(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(0xb0000000);
        parent.setContentDescription("{base:width,width:1}");
        // Bottom gravity pushes the button box to the lower edge, and the rest of the full-screen
        // backdrop stays empty.
        parent.setGravity(Gravity.BOTTOM);
        parent.setLayoutParams(param);
        createItem();
        popupWindow = new PopupWindow(parent,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Taps that reach the backdrop close the popup; each button handles its own clicks, so
        // pressing one does not also run this.
        parent.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void createItem()
    {
        LinearLayout.LayoutParams paramsBox = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final LayoutLinear layoutBox = new LayoutLinear(context);
        layoutBox.setOrientation(LayoutLinear.VERTICAL);
        layoutBox.setFocusable(true);
        layoutBox.setFocusableInTouchMode(true);
        layoutBox.setBackgroundColor(Color.WHITE);
        layoutBox.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = 5;
        param.leftMargin = 10;
        param.rightMargin = 10;
        for (int i = 0; i < items.length; i++)
        {
            Button button = new Button(context);
            button.setBackgroundResource(R.drawable.green_btn_bg);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setText(items[i]);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setContentDescription("{base:width,height:0.13}");
            button.setGravity(Gravity.CENTER);
            // Copy of the loop index captured by the listener; it equals the item's index in
            // items.
            final int position = i;
            button.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onItemClick(position);
                    }
                }
            });
            layoutBox.addView(button, param);

        }

        param.topMargin = 5;
        param.leftMargin = 10;
        param.rightMargin = 10;
        param.bottomMargin = 5;
        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.cance_seletor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.WHITE);
        button.setText(context.getString(R.string.cancel_img));
        button.setContentDescription("{base:width,height:0.13}");
        // Dismisses before notifying, so onCancel runs after the popup is already closed.
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }
                if (listener != null)
                {
                    listener.onCancel();
                }
            }
        });
        layoutBox.addView(button, param);
        parent.addView(layoutBox, paramsBox);
    }

    public void setOnButtonClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemClickListener
    {
        public void onItemClick(int position);

        public void onCancel();
    }

    /** 关闭本对象 */
    public void dimiss()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }

    /** 显示本对象 */
    public void show()
    {
        // Places the window at the bottom with no offset; since it fills the screen, the button
        // box ends up along the bottom edge.
        if (popupWindow != null)
        {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
