package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A small menu dialog: a title over a list of choices (e.g. "delete" for a long-pressed record).
 * Made with its Builder; the item listener usually calls dismissDialog first.
 */
public class AlertDialogView extends Dialog {

    public AlertDialogView(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String[] content = new String[0];
        private AdapterView.OnItemClickListener onItemClick;
        private AlertDialogView dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String[] content) {
            this.content = content;
            return this;
        }

        public Builder setOnItemClick(AdapterView.OnItemClickListener listener) {
            this.onItemClick = listener;
            return this;
        }

        public AlertDialogView create() {
            dialog = new AlertDialogView(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setPadding(pad, pad, pad, pad);
                layout.addView(titleView);
            }
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, content));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(parent, view, position, id);
                    }
                }
            });
            layout.addView(list);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
