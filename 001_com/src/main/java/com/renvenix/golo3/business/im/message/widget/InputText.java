/*
 * Handles paste by rebuilding the whole text through FaceProvider.toSpannableString at the current
 * text size and putting the cursor back; every other context-menu action goes to the superclass.
 */
package com.renvenix.golo3.business.im.message.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.util.AttributeSet;

import com.renvenix.golo3.widget.LcEditText;

import message.provider.FaceProvider;

public class InputText extends LcEditText {

    private ClipboardManager clip;

    /**
     * 获得剪切板服务的实例对象
     * @return 剪切板服务
     */
    public ClipboardManager getClipboard() {
        // Fetched on first use and cached.
        if (clip == null) {
            clip = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
        }
        return clip;
    }

    public InputText(Context context) {
        super(context);
    }

    public InputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;

        switch (id) {
            case android.R.id.paste:
                consumed = super.onTextContextMenuItem(id);
                Editable editable = getEditableText();
                if(editable != null){
                	// The cursor position is saved because setText resets the selection.
                	int position = getSelectionStart();
                	setText(FaceProvider.toSpannableString(
    						this.getContext(),
    						editable.toString(), this.getTextSize()));
                	setSelection(position);
                }
                // Paste is always reported as handled, whatever the superclass returned.
                consumed = true;
                break;
            default:
                consumed = super.onTextContextMenuItem(id);
                break;
        }
        return consumed;
    }
}
