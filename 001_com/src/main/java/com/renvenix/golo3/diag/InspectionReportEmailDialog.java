/*
 * Dialog for entering the address an inspection report goes to, with a drop-down of earlier
 * addresses stored comma-joined under "report_email" in the "inspection_report_email" preferences.
 * onCreate binds views and button listeners, loads the stored list into getEmail and pre-fills its
 * first entry. The drop-down is built only on the first window focus, because it needs the
 * measured width of the parent row. Its adapter reports picks and deletions through handlerdel to
 * handleMessage, which keeps getEmail, datas and the stored string in step. Button presses are
 * passed to InspectionResultDialogListener, with the id set by setSubmitButton.
 */
package com.renvenix.golo3.diag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.adapter.LoginUserOptionsAdapter;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe 检测完成报告发送邮箱Dialog
 */
public class InspectionReportEmailDialog extends Dialog implements Handler.Callback {

    private TextView titleTextView;

    private Button submitBtn;

    private Button cancelBtn;

    private TextView tvTotle;

    private AutoCompleteTextView editText;

    private TextView tvLookHelp;

    private RelativeLayout layoutContent;

    private RelativeLayout mChoiceTechnicians;

    private InspectionResultDialogListener listener;

    /**
     * Passed back to onSumit; it stays 0 until a setSubmitButton overload sets it.
     */
    private int id;

    /**
     * Raw comma-joined string read in onCreate; it is not updated when an entry is deleted.
     */
    String emailSp;

    private SharedPreferences sp;

    /**
     * Addresses parsed from emailSp; datas is copied from this list, and deletions are applied to
     * both lists at the same index.
     */
    private List<String> getEmail;

    /**
     * Becomes true after the first window-focus change, so initWedget runs once; the drop-down
     * button shows the popup only while it is set.
     */
    private boolean flag = false;

    private Activity activity;

    /*
     * 用于展示邮箱地址的popu
     */
    private ListView listView = null;

    /**
     * Width of the parent row, read when focus first arrives, so that the popup matches the row.
     */
    private int pwidth;

    private LoginUserOptionsAdapter optionsAdapter = null;

    private ArrayList<String> datas = new ArrayList<String>();

    private ImageView alluser;

    private RelativeLayout parent;

    /**
     * Uses this dialog as Handler.Callback, so messages posted by LoginUserOptionsAdapter reach
     * handleMessage on the thread that ran onCreate.
     */
    private Handler handlerdel;

    private PopupWindow selectPopupWindow = null;

    public InspectionReportEmailDialog(Context context, int theme, InspectionResultDialogListener listener) {
        // Every instance uses R.style.DialogStyle, and touching outside the dialog does not close
        // it.
        super(context, R.style.DialogStyle);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
    }

    public InspectionReportEmailDialog(Context context, InspectionResultDialogListener listener, Activity activity) {
        // activity is stored after the chained constructor and is used only as the adapter context
        // in initPopuWindow.
        this(context, 0, listener);
        this.activity = activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fault_report_email_dialog);

        titleTextView = (TextView) findViewById(R.id.fault_suggested_dialog_title);
        submitBtn = (Button) findViewById(R.id.fault_suggested_dialog_submit_btn);
        cancelBtn = (Button) findViewById(R.id.fault_suggested_dialog_cancel_btn);
        tvTotle = (TextView) findViewById(R.id.fault_suggest_dialog_totle_account_hid);
        editText = (AutoCompleteTextView) findViewById(R.id.fault_suggested_dialog_edit);
        tvLookHelp = (TextView) findViewById(R.id.fault_suggested_dialog_look_forhelp);
        layoutContent = (RelativeLayout) findViewById(R.id.fault_suggest_dialog_edit_content);
        mChoiceTechnicians = (RelativeLayout) findViewById(R.id.choice_technicians);
        /** 设置金额符号 */
        TextView tvMsg = (TextView) findViewById(R.id.fault_suggested_dialog_edit_msg);
        tvMsg.setText(UnitUtils.getCurrencySymbol());

        //发送邮件
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onSumit(id);
                }
            }

        });

        //取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses cancel rather than dismiss, so any OnCancelListener also fires before the
                // listener callback.
                cancel();
                if (listener != null) {
                    listener.onCancel();
                }
            }

        });

        //选择技师
        mChoiceTechnicians.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses dismiss, which, unlike the Cancel button's cancel, does not trigger an
                // OnCancelListener.
                dismiss();
                if (listener != null) {
                    listener.onChoiceTechnicians();
                }
            }

        });

        /* 初始化邮箱列表开关 */
        alluser = (ImageView) findViewById(R.id.imageViewopen);
        handlerdel = new Handler(this);

        parent = (RelativeLayout) findViewById(R.id.account_layout_ll);

        // 获取邮箱
        sp = getContext().getSharedPreferences("inspection_report_email", Context.MODE_PRIVATE);
        // An empty string means no addresses have been saved.
        emailSp = sp.getString("report_email", "");
        getEmail = new ArrayList<String>();

        if (!"".equals(emailSp)) {
            // split drops trailing empty strings, so "a,b," yields two entries, but an empty
            // middle entry, as in "a,,b", is kept.
            String emailArray[] = emailSp.split(",");

            List<String> emailList = Arrays.asList(emailArray);
            getEmail.addAll(emailList);

            for (int i = getEmail.size() - 1; i >= 0; i--) {
                if (getEmail.get(i) == null) {
                    getEmail.remove(i);
                }
            }

            if (getEmail.size() > 0) {
                // Pre-fills the first stored address and places the cursor at its end.
                editText.setText(getEmail.get(0));
                editText.setSelection(getEmail.get(0).length());
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The width is 90% of the screen width by integer division, e.g. 1080 px becomes 972; the
        // height wraps the content.
        int width = WindowUtils.getScreenWidthAndHeight()[0];
        width = (width * 9) / 10;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setSubmitButton(int resId, int id) {
        submitBtn.setText(resId);
        this.id = id;
    }

    public void setCancelButton(int resId) {
        cancelBtn.setText(resId);
    }

    public void setCancelButtonBackground(int resId) {
        cancelBtn.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setSubmitButton(String title, int id) {
        submitBtn.setText(title);
        this.id = id;
    }

    public void setCancelButton(String title) {
        cancelBtn.setText(title);
    }

    public void setTitle(int resId) {
        titleTextView.setText(resId);
    }

    /**
     * 注释：隐藏取消按钮
     *
     * @param visibility
     */
    public void setCancelBtnVisible(int visibility) {
        cancelBtn.setVisibility(visibility);
    }

    public String getEditViewText() {
        String text = "";
        if (editText != null) {
            text = editText.getText().toString();
        }
        return text;
    }

    public void setEditViewHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
            editText.setVisibility(View.VISIBLE);
        }
    }

    public void setEditViewHint(int hint) {
        if (editText != null) {
            editText.setHint(hint);
            editText.setVisibility(View.VISIBLE);
        }
    }

    public void setEditViewLines(int lines) {
        editText.setLines(lines);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus change, because view widths are measured only after layout.
        if (!flag) {
            initWedget();
            flag = true;
        }
    }

    /**
     * popuwindiow初始化
     */
    private void initPopuWindow() {
        // datas must be filled before both adapters are created, since both receive the same list
        // object; later changes appear after notifyDataSetChanged.
        initDatas();

        // 第一步：定义定义一个PopuWindow窗口中的listView :
        LayoutInflater inflater = getLayoutInflater();
        View loginwindow = inflater.inflate(R.layout.im_login_user_option_layout, null);
        listView = (ListView) loginwindow.findViewById(R.id.list);
        // 设置适配器
        optionsAdapter = new LoginUserOptionsAdapter(activity, handlerdel, datas);
        listView.setAdapter(optionsAdapter);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.report_email_item_layout, datas);

        editText.setAdapter(adapter);

        // A focusable popup sized to pwidth; with setOutsideTouchable and a background drawable
        // set, it closes when touched outside.
        selectPopupWindow = new PopupWindow(loginwindow, pwidth, WindowManager.LayoutParams.WRAP_CONTENT, true);

        selectPopupWindow.setOutsideTouchable(true);

        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 弹出邮箱列表
     */
    public void popupWindwShowing() {

        // 自定义显示位置
        selectPopupWindow.showAsDropDown(parent, 0, -3);
    }

    /**
     * 隐藏邮箱列表
     */
    public void popupWindowdismiss() {
        // Requires initPopuWindow to have run, since selectPopupWindow is null before the first
        // focus change.
        selectPopupWindow.dismiss();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle bnd = msg.getData();
        // what 1 puts the address at "selIndex" into the edit box and closes the popup; what 2
        // deletes the address at "delIndex". Returning false lets the Handler's own handleMessage
        // run as well.
        switch (msg.what) {
            case 1:
                int selIndex = bnd.getInt("selIndex");
                editText.setText(datas.get(selIndex));
                editText.setSelection(datas.get(selIndex).length());
                popupWindowdismiss();
                break;
            case 2:
                int delIndex = bnd.getInt("delIndex");
                // The same index is removed from getEmail here and from datas below, which relies
                // on datas having been copied from getEmail in the same order.
                getEmail.remove(delIndex);

                StringBuffer sb = new StringBuffer();
                // Rejoins the remaining entries with commas and no trailing comma; deleting index
                // 1 of [a, b, c] stores "a,c". An empty list stores "", which onCreate reads as no
                // addresses.
                if (getEmail.size() > 0) {
                    for (int i = 0; i < getEmail.size(); i++) {
                        if (i == getEmail.size() - 1) {
                            sb.append(getEmail.get(i));
                        } else {
                            sb.append(getEmail.get(i));
                            sb.append(",");
                        }

                    }

                }

                // commit writes synchronously before the list view refreshes.
                sp.edit().putString("report_email", sb.toString()).commit();
                datas.remove(delIndex);
                optionsAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    /**
     * 初始化datas
     */
    private void initDatas() {
        datas.clear();
        if (emailSp != null) {
            for (int i = 0; i < getEmail.size(); i++) {
                if (getEmail.get(i) != null) {
                    datas.add(getEmail.get(i));
                }
            }

        }
    }

    /**
     * 初始化控件
     */
    private void initWedget() {
        // If parent or alluser is null, the exception is printed and the popup is not built; flag
        // is still set afterwards, so this is not retried.
        try {
            pwidth = parent.getWidth();
            alluser.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (flag) {
                        popupWindwShowing();
                    }
                }
            });
            initPopuWindow();
        } catch (NullPointerException ex) {
            ex.printStackTrace();

        }
    }


    /**
     * onSumit receives the id last passed to setSubmitButton, or 0 if none was set.
     */
    public interface InspectionResultDialogListener {

        public void onSumit(int id);

        public void onCancel();

        public void onChoiceTechnicians();
    }

}
