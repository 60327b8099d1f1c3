/*
 * Loads the replies to one problem report and lets the user pick several of them and accept them
 * as advice. onCreate needs a post_id extra, registers for ReportReplyLogic events 11 and 12, and
 * requests the report detail. Event 11 fills the list with the replies and an empty selection list
 * owned by the adapter. The confirm button joins the selected reply ids and sends them. Event 12
 * reports the outcome: on success it shows a toast, tells the static AccepterListener and closes
 * the screen.
 */
package com.renvenix.golo3.report.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.report.logic.ReportReplyLogic;
import com.renvenix.golo3.interfaces.car.report.model.ReportProblemDetailResult;
import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class ReportAcceptChoiceActivity extends BaseActivity implements PropertyListener {
    /**
     * Not referenced by this class.
     */
    private static final int PROBLEM_REPORT_REQUEST = 1;
    private ListView mListView;
    private ReportReplyLogic reportReplyLogic;
    private String mPostId;
    /**
     * 评论信息结果集
     */
    private List<EventCommentInfo> mCommentInfos;
    /**
     * 选中评论信息
     */
    private List<EventCommentInfo> mSelectCommentInfos;
    private ReportReplyAcceptAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.accept_technicians, R.layout.activity_report_accept_choice,
                com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
        mListView = (ListView) findViewById(R.id.accept_list);
        mPostId = getIntent().getStringExtra("post_id");
        // Finishing does not stop onCreate, so return before the detail request below is sent.
        if (CommonUtils.isEmpty(mPostId)) {
            GoloActivityManager.create().finishActivity();
            return;
        }
        // The listener must be registered before the request is sent so that the event-11 reply is
        // delivered here.
        reportReplyLogic = ReportReplyLogic.getInstance(context);
        reportReplyLogic.addListener(this, new int[]{11, 12});
        reportReplyLogic.getProblemReportDetail(mPostId);
    }

    /**
     * Id 0 is the confirm action: the selection is read from the adapter, and a toast asks the
     * user to choose when nothing is selected or the list has not loaded yet.
     */
    @Override
    protected void rightClick(int id) {
        super.rightClick(id);
        switch (id) {
            case 0:
                if (mAdapter != null && mAdapter.getmSelectCommentInfos() != null && mAdapter.getmSelectCommentInfos().size() > 0) {
                    acceptReply(mAdapter.getmSelectCommentInfos());
                } else {
                    Toast.makeText(context, R.string.report_accept_item, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Requires a non-empty list, because the last element is read at size - 1. Ids are joined with
     * commas and no trailing separator, so ids 5, 8 and 9 give "5,8,9".
     */
    private void acceptReply(List<EventCommentInfo> selectCommentInfos) {
        StringBuilder builder = new StringBuilder();
        EventCommentInfo commentInfo;
        // 总数量
        int size = selectCommentInfos.size();
        for (int i = 0; i < size - 1; i++) {
            commentInfo = selectCommentInfos.get(i);
            builder.append(commentInfo.getId() + ",");
        }

        //最后一个
        commentInfo = selectCommentInfos.get(size - 1);
        builder.append(commentInfo.getId());
        String commentId = builder.toString();
        reportReplyLogic.acceptAdvice(mPostId,commentId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reportReplyLogic != null) {
            reportReplyLogic.removeListener(this);
            // Both unregisters and calls onDestory, so neither event can reach this activity
            // afterwards.
            reportReplyLogic.onDestory();
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        // The progress dialog is dismissed for any event, whatever its id.
        GoloProgressDialog.dismissProgressDialog(this);
        switch (eventID) {
            case 11:
                // Event 11 carries the detail result in args[0] and the status in args[1]. An
                // empty reply list leaves any earlier adapter in place.
                if (args.length > 1 && args[1].equals("suc")) {
                    if (args[0] != null) {
                        ReportProblemDetailResult result = (ReportProblemDetailResult) args[0];
                        List<EventCommentInfo> datas = result.getCommentInfos();
                        if (datas != null && datas.size() > 0) {
                            mCommentInfos = datas;
                            // The adapter is given this empty list to record selections, and
                            // rightClick later reads it back through getmSelectCommentInfos.
                            mSelectCommentInfos = new ArrayList<>();
                            mAdapter = new ReportReplyAcceptAdapter(this, mCommentInfos, mSelectCommentInfos);
                            mListView.setAdapter(mAdapter);
                        }
                    }
                }
                break;
            case 12:
                // Event 12 carries its status string in args[0].
                if (args[0].toString().equals("suc")) {
                    Toast.makeText(this, getString(R.string.report_accept_advice_succ), Toast.LENGTH_SHORT).show();
                    if (mAccepterListener != null) {
                        mAccepterListener.onAcceptSuccess();
                    }
                    GoloActivityManager.create().finishActivity();
                } else {
                    Toast.makeText(this, getString(R.string.report_accept_advice_failed), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public interface AccepterListener {
        void onAcceptSuccess();

        void onAcceptfail();
    }

    /**
     * Static, so one listener set before launch is shared by every instance of this activity and
     * stays set until it is replaced.
     */
    static AccepterListener mAccepterListener;

    public static void setAccepterListener(AccepterListener accepterListener) {
        mAccepterListener = accepterListener;
    }
}
