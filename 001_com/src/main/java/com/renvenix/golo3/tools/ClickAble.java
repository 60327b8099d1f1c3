package com.renvenix.golo3.tools;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable part of a text that runs the given listener; underlined or not.
 */
public class ClickAble extends ClickableSpan {

    private final View.OnClickListener listener;
    private final boolean underline;

    public ClickAble(View.OnClickListener listener, boolean underline) {
        this.listener = listener;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
