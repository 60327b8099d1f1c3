package com.renvenix.golo3.event.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments (replies) of an event or a report: face, name, time and text of each, with a
 * reply button and, where the owner may still accept answers, an accept button. A tap on either
 * goes to the listener with the row.
 */
public class CommentAdapter extends BaseAdapter {

    /** A tap on a comment's reply or accept button (view) in the row at position. */
    public interface OnItemClickListen {
        void onItemClick(View view, int position);
    }

    private final FragmentActivity activity;
    private final OnItemClickListen listener;
    private final FinalBitmap finalBitmap;
    private final boolean showReply;
    private List<EventCommentInfo> data = new ArrayList<EventCommentInfo>();
    private boolean canAccept;
    private boolean acceptList;

    public CommentAdapter(FragmentActivity activity, OnItemClickListen listener, FinalBitmap finalBitmap, boolean showReply) {
        this.activity = activity;
        this.listener = listener;
        this.finalBitmap = finalBitmap;
        this.showReply = showReply;
    }

    public void setData(List<EventCommentInfo> list) {
        data = list == null ? new ArrayList<EventCommentInfo>() : list;
        notifyDataSetChanged();
    }

    /** New comments; canAccept shows the accept button on each (the owner has accepted none yet). */
    public void setDataRefeash(List<EventCommentInfo> list, boolean canAccept) {
        this.canAccept = canAccept;
        setData(list);
    }

    /** The rows are the accepted answers: no accept buttons. */
    public void setIsAcceptList(boolean acceptList) {
        this.acceptList = acceptList;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.event_commet_item_layout, parent, false);
        }
        EventCommentInfo comment = data.get(position);
        UserInfo user = comment.getUserInfo();
        String name = user != null && !StringUtils.isEmpty(user.getNick_name()) ? user.getNick_name() : comment.getUserNickName();
        ((TextView) convertView.findViewById(R.id.item_nick_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.item_text)).setText(comment.getContent());
        Long created = comment.getCreated();
        ((TextView) convertView.findViewById(R.id.item_time)).setText(
                created == null ? "" : DateUtil.getTimeByMillis(created * 1000, "yyyy-MM-dd HH:mm"));
        ImageView head = (ImageView) convertView.findViewById(R.id.item_head_image);
        String uid = user != null && user.getUser_id() != null ? user.getUser_id() : comment.getUid();
        head.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
        if (uid != null) {
            finalBitmap.display(head, UserFaceUtils.getFaceThumbnailUrl(uid,
                    user == null ? null : user.getFace_ver(), user == null ? null : user.getReg_zone()));
        }
        View reply = convertView.findViewById(R.id.reply);
        View accept = convertView.findViewById(R.id.accept_reply);
        reply.setVisibility(showReply ? View.VISIBLE : View.GONE);
        accept.setVisibility(canAccept && !acceptList ? View.VISIBLE : View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        };
        reply.setOnClickListener(click);
        accept.setOnClickListener(click);
        return convertView;
    }
}
