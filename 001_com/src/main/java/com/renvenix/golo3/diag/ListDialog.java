/*
 * Shows a modal list in a dialog, labelling each row with the "name_zh" value of one map in the
 * supplied list. onCreate looks up and wires the views, so the setters only work once the dialog
 * has been shown. onStart then sizes the window from the screen size and the item count. Tapping a
 * row reports its position and map to the listener and closes the dialog, while the close icon
 * only cancels it. A progress bar can take the list's place in the same area.
 */
package com.renvenix.golo3.diag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 列表弹出框 + 适配器
 *
 *
 */
public class ListDialog extends Dialog {

    private Context context;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private ImageView imageClose;
    private ListView listview;
    /**
     * Row source shared by the adapter and the click handler. If it is null, no adapter is
     * attached and the list stays empty.
     */
    private ArrayList<HashMap<String, Object>> datas;
    private ListDialogListener listener;

    public ListDialog(Context context, int theme, ListDialogListener listener, ArrayList<HashMap<String, Object>> datas) {

        super(context, R.style.DialogStyle);
        this.listener = listener;
        this.datas = datas;
        this.context = context;
        // Only the close icon or a row tap dismisses the dialog; touches outside it are ignored.
        this.setCanceledOnTouchOutside(false);
    }

    public ListDialog(Context context, ListDialogListener listener, ArrayList<HashMap<String, Object>> datas) {
        this(context, 0, listener, datas);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dialog_layout);
        findViews();
    }

    private void findViews() {

        listview = (ListView) findViewById(R.id.list_dialog_listview);
        imageClose = (ImageView) findViewById(R.id.list_dialog_img_close);
        tvTitle = (TextView) findViewById(R.id.list_dialog_title);
        progressBar = (ProgressBar) this.findViewById(R.id.listdialog_base_progress);

        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ListDialog.this.cancel();

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The listener is called before the dialog is cancelled. position indexes datas
                // directly because the adapter shows rows in list order.
                listener.onItemClick(position, datas.get(position));
                ListDialog.this.cancel();
            }
        });

        if (datas != null) {
            listview.setAdapter(new MyAdapter());
        }

    }

    // --------------------- 设置的方法
    public void setCloseVisible(int visibity) {

        imageClose.setVisibility(visibity);
    }

    public void setTitleVisible(int visibity) {

        tvTitle.setVisibility(visibity);
    }

    public void setTitle(String title) {

        tvTitle.setText(title);
    }

    public void setProgressBarVisible(int visibity) {

        this.progressBar.setVisibility(visibity);
        // The list takes the opposite state. VISIBLE hides the list (GONE), while GONE or
        // INVISIBLE shows it, so only one of the two fills the area.
        this.listview.setVisibility(visibity == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Width is 90% of the screen; for example a 1080 x 1920 screen gives 972 px.
        int width = WindowUtils.getScreenWidthAndHeight()[0];
        int height = WindowUtils.getScreenWidthAndHeight()[1];
        width = width * 9 / 10;
        WindowManager.LayoutParams pa = getWindow().getAttributes();
        pa.width = width;
        // More than 8 rows caps the height at four fifths of the screen (1536 px on a 1920 px
        // screen), so the list scrolls. 8 or fewer rows wrap their content.
        if (datas != null && datas.size() > 8) {
            pa.height = height * 4 / 5;
        } else {
            pa.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(pa);
    }

    /**
     * Adapter backed by datas; getItemId is simply the position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return datas.size();
        }

        @Override
        public Object getItem(int position) {

            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyHolder holder = null;

            // Row recycling: a new row is inflated only when none is offered, and its holder is
            // stored as the tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_simple_txt_white_bg, null);
                holder = new MyHolder();
                holder.tvContent = (TextView) convertView
                        .findViewById(R.id.txtContent);
                convertView.setTag(holder);
            } else {

                holder = (MyHolder) convertView.getTag();
            }

            // Each map needs a non-null "name_zh" entry, since toString is called on it directly.
            holder.tvContent.setText(datas.get(position).get("name_zh")
                    .toString());

            return convertView;
        }

    }

    class MyHolder {

        TextView tvContent;

    }

    /**
     * Receives the tapped row's index and its map, passed as Object.
     */
    public interface ListDialogListener {
        void onItemClick(int position, Object obj);
    }

}
