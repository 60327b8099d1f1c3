package com.renvenix.golo3.report.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The replies of a report's help request, each with a check box: the checked ones are collected in
 * the selection list (getmSelectCommentInfos) that the screen sends as accepted.
 */
public class ReportReplyAcceptAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<EventCommentInfo> commentInfos;
	private final List<EventCommentInfo> selectCommentInfos;

	public ReportReplyAcceptAdapter(Context context, List<EventCommentInfo> commentInfos,
			List<EventCommentInfo> selectCommentInfos) {
		this.inflater = LayoutInflater.from(context);
		this.commentInfos = commentInfos;
		this.selectCommentInfos = selectCommentInfos;
	}

	public List<EventCommentInfo> getmSelectCommentInfos() {
		return selectCommentInfos;
	}

	@Override
	public int getCount() {
		return commentInfos == null ? 0 : commentInfos.size();
	}

	@Override
	public EventCommentInfo getItem(int position) {
		return commentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_report_reply_accept, parent, false);
		}
		final EventCommentInfo info = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.report_accept_name);
		TextView content = (TextView) convertView.findViewById(R.id.report_accept_content);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.report_accept_check);
		name.setText(info.getUserInfo() == null ? "" : info.getUserInfo().getNick_name());
		content.setText(info.getContent());
		check.setOnCheckedChangeListener(null);
		check.setChecked(selectCommentInfos.contains(info));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked && !selectCommentInfos.contains(info)) {
					selectCommentInfos.add(info);
				} else if (!isChecked) {
					selectCommentInfos.remove(info);
				}
			}
		});
		return convertView;
	}
}
