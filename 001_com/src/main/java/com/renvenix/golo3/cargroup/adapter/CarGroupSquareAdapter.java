package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.friends.activity.VoicePlayListener;
import com.renvenix.golo3.interfaces.im.group.model.CommentInfo;
import com.renvenix.golo3.interfaces.im.group.model.ListAbleEntity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The posts of the car groups' square (CarGroupSquareLogic, ListAbleEntity): who posted, when, the
 * title and words, the group it belongs to and, with setComment(true), its comments; a post with a
 * voice plays it through the VoicePlayListener.
 */
public class CarGroupSquareAdapter extends BaseAdapter {

    protected final Context context;
    private List<ListAbleEntity> data;
    private boolean comment = true;
    private VoicePlayListener voicePlayListener;

    public CarGroupSquareAdapter(Context context, List<ListAbleEntity> data) {
        this.context = context;
        this.data = data;
    }

    /** Replaces the posts and redraws. */
    public void setData(List<ListAbleEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Whether the comments show under each post. */
    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public void setVoicePlayListener(VoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ListAbleEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_group_activities_item, null);
        }
        final ListAbleEntity post = getItem(position);
        text(convertView, R.id.user_name_text, post.getSend_name());
        text(convertView, R.id.time_text, post.getTime() == null ? null : DateUtil.formatTime(post.getTime()));
        text(convertView, R.id.txt_event_name, post.getContent_titel());
        text(convertView, android.R.id.text1, post.getWords());
        text(convertView, R.id.txt_group_name, post.getRel_name());
        text(convertView, android.R.id.text2, second(post));
        LinearLayout comments = (LinearLayout) convertView.findViewById(R.id.comment_layout);
        comments.removeAllViews();
        comments.setVisibility(comment ? View.VISIBLE : View.GONE);
        if (comment && post.getCommentInfoList() != null) {
            for (CommentInfo c : post.getCommentInfoList()) {
                TextView line = new TextView(context);
                line.setText(c.getSend_name() + ": " + (c.getContent() == null ? "" : c.getContent()));
                comments.addView(line);
            }
        }
        View voice = convertView.findViewById(R.id.voice);
        final String audio = post.getAudioUrl();
        voice.setVisibility(audio == null ? View.GONE : View.VISIBLE);
        text(convertView, R.id.voice_long, post.getAudioLong());
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voicePlayListener != null && audio != null) {
                    voicePlayListener.play(audio);
                }
            }
        });
        return convertView;
    }

    /** The second line of a post: none here. */
    protected String second(ListAbleEntity post) {
        return null;
    }

    private static void text(View row, int id, String text) {
        TextView view = (TextView) row.findViewById(id);
        view.setText(text == null ? "" : text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
