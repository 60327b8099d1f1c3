/*
 * Builds each row of a list of CarGroupShareEntity items as a post in an activity feed, using the
 * car_group_share_item layout. Child views are looked up once per inflated row and kept in a
 * ViewHolder stored as the view's tag, so recycled rows go straight to binding. Author, time,
 * text, voice, images, attitudes and comments are filled through helpers inherited from
 * CarGroupShareBaseAdapter. The isComment flag, set through setComment(boolean), decides whether
 * the comment and attitude buttons are wired up or hidden.
 */
package com.renvenix.golo3.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.adapter.CarGroupShareBaseAdapter;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.oversea.golo3.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 活动动态类
 * 
 */
public class EventLogsAdapter extends CarGroupShareBaseAdapter {
	/**
	 * Checked on each getView call, so only rows bound after a change reflect it; true keeps the
	 * buttons.
	 */
	private boolean isComment = true;

	/**
	 * The list is handed to the base adapter, which getItem reads from; the third argument is
	 * fixed at 1.
	 */
	public EventLogsAdapter(Context mContext, List<CarGroupShareEntity> mQuefetchEntities) {
		super(mContext, mQuefetchEntities, 1);
	}

	/**
	 * Distinct from the inherited setComment(LinearLayout, TextView, int) used in getView, which
	 * fills a row's comment list.
	 */
	public void setComment(boolean isComment) {
		this.isComment = isComment;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.car_group_share_item, null);
			viewHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.user_head_image);
			viewHolder.nickNameTextView = (TextView) convertView
					.findViewById(R.id.user_name_text);
			viewHolder.carIconImageView = (TextView) convertView
					.findViewById(R.id.car_logo_image);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.time_text);
			viewHolder.oneTextView = (TextView) convertView
					.findViewById(android.R.id.text1);
			viewHolder.twoTextView = (TextView) convertView
					.findViewById(android.R.id.text2);

			viewHolder.attitudeView = convertView.findViewById(R.id.attitude);
			viewHolder.reviewView = convertView.findViewById(R.id.review);

			viewHolder.attitudeTextView = (TextView) convertView
					.findViewById(R.id.attitude_text);
			viewHolder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);
			viewHolder.commtent_and_attitude_layout = convertView
					.findViewById(R.id.commtent_and_attitude_layout);
			viewHolder.lineView = convertView.findViewById(R.id.line_view);
			viewHolder.expandTextView = (TextView) convertView
					.findViewById(R.id.expand_text);
			viewHolder.voiceLayout = convertView.findViewById(R.id.voice);
			viewHolder.voiceTimeTextView = (TextView) convertView
					.findViewById(R.id.voice_long);
			viewHolder.voiceImageView = (ImageView) convertView
					.findViewById(R.id.voice_img);
			viewHolder.moreImagesLayout = (RelativeLayout) convertView
					.findViewById(R.id.image_show_layout);
			// Buttons start visible when a row is first inflated; binding may hide them again when
			// isComment is false.
			viewHolder.attitudeView.setVisibility(View.VISIBLE);
			viewHolder.reviewView.setVisibility(View.VISIBLE);
			viewHolder.twoTextView.setSingleLine();
			convertView.setTag(viewHolder);
		}
		// New and recycled views both read their holder from the tag, so the binding below runs
		// the same way for each.
		viewHolder = (ViewHolder) convertView.getTag();
		CarGroupShareEntity entity = (CarGroupShareEntity) getItem(position);
		// A null item leaves the view as it was and returns it unchanged.
		if(entity != null){
			setHead(viewHolder.headImageView, position, true);

			setNickname(viewHolder.nickNameTextView, position);
			setCarSerName(viewHolder.carIconImageView,
					entity.getCarSeriesName());
			viewHolder.timeTextView.setText(MessageTool.getStandardDate(entity
					.getCreate_time().longValue()));
			// The second text line is hidden for every bound row.
			viewHolder.twoTextView.setVisibility(View.GONE);

			
			String showContent = entity.getContentStr();
			// Null and empty content both hide the text line instead of showing an empty one.
			if (TextUtils.isEmpty(showContent)) {
				viewHolder.oneTextView.setVisibility(View.GONE);
			} else {
				viewHolder.oneTextView.setVisibility(View.VISIBLE);
				viewHolder.oneTextView.setText(showContent);
			}
			
			setVoiew(viewHolder.voiceLayout,
					viewHolder.voiceImageView,viewHolder.voiceTimeTextView,position);
			setImages(viewHolder.moreImagesLayout, position);
			// Only button wiring depends on isComment; attitude text and comments are filled
			// either way.
			if (this.isComment) {
				setCommentButton(viewHolder.reviewView, position);
				setAttitudeButton(viewHolder.attitudeView, position);
			} else {
				viewHolder.attitudeView.setVisibility(View.GONE);
				viewHolder.reviewView.setVisibility(View.GONE);
			}
			setAttitude(viewHolder.attitudeTextView, position);
			setComment(viewHolder.commentLayout, viewHolder.expandTextView,
					position);
			// Container visibility: both attitudes and comments present show the container and
			// separator line, exactly one kind shows the container without the line, and neither
			// hides the container, leaving lineView as it was.
			List<JSONObject> list = entity.getAttitudesList();
			List<CommentInfo> commentEntitys = entity.getCommentEntities();
			if (list != null&& list.size() != 0) {
				if(commentEntitys != null && commentEntitys.size() != 0){
					viewHolder.commtent_and_attitude_layout.setVisibility(View.VISIBLE);
					viewHolder.lineView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.commtent_and_attitude_layout.setVisibility(View.VISIBLE);
					viewHolder.lineView.setVisibility(View.GONE);
				}
			} else if(commentEntitys != null && commentEntitys.size() != 0){
				viewHolder.commtent_and_attitude_layout.setVisibility(View.VISIBLE);
				viewHolder.lineView.setVisibility(View.GONE);
			} else{
				viewHolder.commtent_and_attitude_layout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Adds only the voice and image views; the other views assigned in getView are not declared
	 * here and come from BaseViewHolder.
	 */
	private class ViewHolder extends BaseViewHolder {
		View voiceLayout;
		TextView voiceTimeTextView;
		ImageView voiceImageView;
		RelativeLayout moreImagesLayout;
	}

}
