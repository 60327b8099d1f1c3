package com.renvenix.golo3.message.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.im.message.event.GoloHandler;
import com.renvenix.oversea.golo3.R;

/**
 * The grid of ready phrases of the chat's input ("自选短语"): the phrases for talking to one's
 * technician when isMydaoshi is 1 (the remote-diagnosis chat), the common ones otherwise. A tap
 * puts the phrase into the input as FaceAdapter does with a text face (what 100012).
 */
public class SelectAdapter extends BaseAdapter {

    private final GoloHandler handler;
    private final String proId;
    private final String[] phrases;
    private final Context context;

    public SelectAdapter(GoloHandler handler, String proId, int isMydaoshi) {
        this.handler = handler;
        this.proId = proId;
        this.context = GoloApplication.context;
        phrases = context.getResources().getStringArray(isMydaoshi == 1 ? R.array.helper_array2 : R.array.helper_array1);
    }

    /** The chat (product) the phrases are offered in. */
    public String getProId() {
        return proId;
    }

    @Override
    public int getCount() {
        return phrases.length;
    }

    @Override
    public String getItem(int position) {
        return phrases[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
        }
        text.setText(phrases[position]);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(100012, phrases[position]).sendToTarget();
            }
        });
        return text;
    }
}
