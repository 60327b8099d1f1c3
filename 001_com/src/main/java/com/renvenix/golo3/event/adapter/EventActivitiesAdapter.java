/*
 * Builds each row of a list of CarGroupShareEntity items as an activity timeline entry, inflating
 * car_group_activities_item only when no recycled view is offered and caching its child views in a
 * ViewHolder kept as the view's tag. getView fills author, time, text, voice, images, attitudes
 * and comments through helpers inherited from CarGroupShareBaseAdapter. It also adds a date header
 * that shows only where an item's day differs from the item before it. The isComment flag, set
 * through setComment(boolean), decides whether the comment and attitude buttons are wired up or
 * hidden.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动类
 * 
 */
public class EventActivitiesAdapter extends CarGroupShareBaseAdapter {
	/**
	 * Read on every getView call, so a change only affects rows bound after it; true by default,
	 * which keeps the comment and attitude buttons.
	 */
	private boolean isComment = true;
	/**
	 * Day-only pattern, so two items compare equal when they fall on the same calendar day in the
	 * device's default time zone; items at 09:00 and 23:00 on one day give the same string and
	 * share one header.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The list goes to the base adapter, which getItem reads from, together with a fixed third
	 * argument of 1.
	 */
	public EventActivitiesAdapter(Context mContext, List<CarGroupShareEntity> mQuefetchEntities) {
		super(mContext, mQuefetchEntities, 1);
	}

	/**
	 * Overloads the inherited setComment(LinearLayout, TextView, int) called in getView; this one
	 * only flips the button flag.
	 */
	public void setComment(boolean isComment) {
		this.isComment = isComment;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// View lookups happen once per inflated row; recycled rows skip straight to binding
		// through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.car_group_activities_item, null);
			viewHolder.top_layout = convertView.findViewById(R.id.top_layout);
			viewHolder.top_view = convertView.findViewById(R.id.top_show_view);
			viewHolder.top_show_line = convertView.findViewById(R.id.top_show_line);
			viewHolder.eventName_layout = convertView.findViewById(R.id.event_show_line);
			viewHolder.eventName_view = convertView.findViewById(R.id.event_show_view);
			viewHolder.eventNameTextView = (TextView) convertView.findViewById(R.id.txt_event_name);
			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date_text);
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
			viewHolder.groupNameTextView = (TextView) convertView
					.findViewById(R.id.txt_group_name);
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
			// Both buttons start visible on a new row; the isComment branch below may hide them
			// again.
			viewHolder.attitudeView.setVisibility(View.VISIBLE);
			viewHolder.reviewView.setVisibility(View.VISIBLE);
			viewHolder.twoTextView.setSingleLine();
			convertView.setTag(viewHolder);
		}
		// Reading the holder back from the tag gives new and recycled views the same binding path.
		viewHolder = (ViewHolder) convertView.getTag();
		CarGroupShareEntity entity = (CarGroupShareEntity) getItem(position);
		// When getItem returns null the view is returned without being rebound.
		if(entity != null){
			setHead(viewHolder.headImageView, position, true);

			setNickname(viewHolder.nickNameTextView, position);
			setCarSerName(viewHolder.carIconImageView,
					entity.getCarSeriesName());
			viewHolder.timeTextView.setText(MessageTool.getStandardDate(entity
					.getCreate_time().longValue()));
			// The second text line is hidden for every bound row, so its single-line setting never
			// shows.
			viewHolder.twoTextView.setVisibility(View.GONE);

			// Show the date header only when the day differs from the previous item
			Long time = entity.getCreate_time();
			String curDate = simpleDateFormat.format(new Date(time.longValue()));
			// The header depends on list order: a header appears wherever the day changes between
			// neighbours, so if items at positions 3 and 4 fall on the same day row 4 hides the
			// header and shows the event-name strip instead. Each branch sets top_layout,
			// top_show_line and both event-name views, so a recycled row never keeps the previous
			// item's header state.
			if (position != 0) {
				CarGroupShareEntity entity2 = (CarGroupShareEntity) getItem(position - 1);
				String preDate = simpleDateFormat.format(new Date(entity2
						.getCreate_time().longValue()));
				if (curDate.equals(preDate)) {
					// top_view is not touched here because its parent top_layout is hidden anyway.
					viewHolder.top_layout.setVisibility(View.GONE);
					viewHolder.top_show_line.setVisibility(View.GONE);
					viewHolder.eventName_view.setVisibility(View.VISIBLE);
					viewHolder.eventName_layout.setVisibility(View.VISIBLE);
				} else {
					viewHolder.top_layout.setVisibility(View.VISIBLE);
					viewHolder.top_view.setVisibility(View.VISIBLE);
					viewHolder.top_show_line.setVisibility(View.VISIBLE);
					viewHolder.dateTextView.setText(curDate);
					viewHolder.eventName_view.setVisibility(View.GONE);
					viewHolder.eventName_layout.setVisibility(View.GONE);
				}
			} else {
				// The first row always shows its date, but without the top divider views that
				// separate it from a day above.
				viewHolder.top_layout.setVisibility(View.VISIBLE);
				viewHolder.top_view.setVisibility(View.GONE);
				viewHolder.top_show_line.setVisibility(View.GONE);
				viewHolder.dateTextView.setText(curDate);
				viewHolder.eventName_view.setVisibility(View.GONE);
				viewHolder.eventName_layout.setVisibility(View.GONE);
			}
			//社区名称
			String groupName = entity.getGroup_name();
			// TextUtils.isEmpty treats null and "" alike, so a missing group name hides the label
			// rather than showing blank text.
			if (TextUtils.isEmpty(groupName)) {
				viewHolder.groupNameTextView.setVisibility(View.GONE);
			} else {
				viewHolder.groupNameTextView.setVisibility(View.VISIBLE);
				viewHolder.groupNameTextView.setText(groupName);
			}
			
			//活动名称
			String eventName = entity.getEventName();
			if (TextUtils.isEmpty(eventName)) {
				viewHolder.eventNameTextView.setVisibility(View.GONE);
			} else {
				viewHolder.eventNameTextView.setVisibility(View.VISIBLE);
				viewHolder.eventNameTextView.setText(eventName);
			}
			
			String showContent = entity.getContentStr();
			if (TextUtils.isEmpty(showContent)) {
				viewHolder.oneTextView.setVisibility(View.GONE);
			} else {
				viewHolder.oneTextView.setVisibility(View.VISIBLE);
				viewHolder.oneTextView.setText(showContent);
			}
			
			// Voice and image areas are filled by base helpers keyed by position, not by the
			// entity fetched here.
			setVoiew(viewHolder.voiceLayout,
					viewHolder.voiceImageView,viewHolder.voiceTimeTextView,position);
			setImages(viewHolder.moreImagesLayout, position);
			// Button wiring depends on isComment, but the attitude text and comment list below are
			// filled in either case.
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
			// Four cases set the container: attitudes and comments both present show the container
			// and the separator line; only one kind shows the container without the line; neither
			// hides the container, leaving lineView unchanged inside it.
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
	 * Adds the views specific to this layout; the shared ones assigned in getView, such as
	 * headImageView and commentLayout, are not declared here and come from BaseViewHolder.
	 */
	private class ViewHolder extends BaseViewHolder {
		TextView dateTextView;
		TextView eventNameTextView;
		TextView groupNameTextView;
		View voiceLayout;
		TextView voiceTimeTextView;
		ImageView voiceImageView;
		RelativeLayout moreImagesLayout;
		View top_layout;
		View top_view;
		View top_show_line;
		View eventName_layout;
		View eventName_view;
	}

}
