/*
 * Binds each car group share entry to a list row, showing the author, the time, badges, optional
 * text fields, voice, images and the attitude and comment area. Each row's layout is inflated
 * once, and its child views are cached in a ViewHolder stored as the view's tag, so recycled rows
 * skip the lookups. Helpers inherited from CarGroupShareBaseAdapter fill most parts, keyed by
 * position. The isComment flag decides whether the attitude and comment buttons are wired up or
 * hidden for each row.
 */
package com.renvenix.golo3.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.oversea.golo3.R;

import java.util.List;

import org.json.JSONObject;

public class CarGroupShareAdapter extends CarGroupShareBaseAdapter {
	
	/**
	 * True by default; when false, every row bound afterwards hides its attitude and review
	 * buttons.
	 */
	private boolean isComment = true;

	public CarGroupShareAdapter(Context context, List<CarGroupShareEntity> carGroupShareEntities) {
		super(context, carGroupShareEntities);
	}

	/**
	 * 设置是否可以评论
	 * @param isComment
	 */
	public void setComment(boolean isComment) {
		// Only affects rows bound after the call; rows already on screen keep their buttons until
		// they are bound again.
		this.isComment = isComment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows inflate the layout and look up their children; recycled rows reuse the
		// holder kept in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.car_group_share_item, null);
			viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.user_head_image);
			viewHolder.imgLeader = (ImageView) convertView.findViewById(R.id.img_leader);
			viewHolder.imgRole = (ImageView) convertView.findViewById(R.id.img_role);;
			viewHolder.nickNameTextView = (TextView) convertView.findViewById(R.id.user_name_text);
			viewHolder.carIconImageView = (TextView) convertView.findViewById(R.id.car_logo_image);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time_text);
			viewHolder.oneTextView = (TextView) convertView.findViewById(android.R.id.text1);
			viewHolder.twoTextView = (TextView) convertView.findViewById(android.R.id.text2);
			viewHolder.attitudeView = convertView.findViewById(R.id.attitude);
			viewHolder.reviewView = convertView.findViewById(R.id.review);
			viewHolder.attitudeTextView = (TextView) convertView.findViewById(R.id.attitude_text);
			viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
			viewHolder.commtent_and_attitude_layout = convertView.findViewById(R.id.commtent_and_attitude_layout);
			viewHolder.lineView = convertView.findViewById(R.id.line_view);
			viewHolder.expandTextView = (TextView) convertView.findViewById(R.id.expand_text);
			viewHolder.voiceLayout = convertView.findViewById(R.id.voice);
			viewHolder.voiceTimeTextView = (TextView) convertView.findViewById(R.id.voice_long);
			viewHolder.voiceImageView = (ImageView) convertView.findViewById(R.id.voice_img);
			viewHolder.moreImagesLayout = (RelativeLayout) convertView.findViewById(R.id.image_show_layout);
			viewHolder.directionTextView = (TextView) convertView.findViewById(R.id.direction_text);
			viewHolder.blockTextView = (TextView) convertView.findViewById(R.id.block_text);
			viewHolder.directionTextView = (TextView) convertView.findViewById(R.id.direction_text);
			// Starting visibility for a fresh row; the direction and label views are set again
			// below for each item.
			viewHolder.directionTextView.setVisibility(View.VISIBLE);
			viewHolder.blockTextView.setVisibility(View.VISIBLE);
			viewHolder.attitudeView.setVisibility(View.VISIBLE);
			viewHolder.reviewView.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CarGroupShareEntity carGroupShareEntity = (CarGroupShareEntity) getItem(position);
		// When the item is null, the row is returned without binding, so a recycled row keeps what
		// it showed before.
		if (carGroupShareEntity != null) {
			setHead(viewHolder.headImageView, position, true);
			setNickname(viewHolder.nickNameTextView, position);
			setCarSerName(viewHolder.carIconImageView, carGroupShareEntity.getCarSeriesName());
			// getCreate_time is unboxed with longValue, so the entity needs a non-null creation
			// time here.
			viewHolder.timeTextView.setText(MessageTool.getStandardDate(carGroupShareEntity.getCreate_time().longValue()));
			String leader = carGroupShareEntity.getIsLeader();

			// Only the exact string "1" shows the leader badge; null or any other value hides it.
			// Both branches set visibility because recycled rows may carry the other state.
			if("1".equals(leader)){
				viewHolder.imgLeader.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imgLeader.setVisibility(View.GONE);
			}

			String role = carGroupShareEntity.getRole();
			// Same rule for the role badge: "1" shows it, anything else hides it.
			if("1".equals(role)){
				viewHolder.imgRole.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imgRole.setVisibility(View.GONE);
			}
			String direction = carGroupShareEntity.getDirection();
			// A null or empty direction hides the view; the other branch shows it again in case a
			// recycled row had hidden it.
			if (TextUtils.isEmpty(direction)) {
				viewHolder.directionTextView.setVisibility(View.GONE);
			} else {
				viewHolder.directionTextView.setVisibility(View.VISIBLE);
				viewHolder.directionTextView.setText(direction);
			}

			String label = carGroupShareEntity.getLabel();
			if (TextUtils.isEmpty(label)) {
				viewHolder.blockTextView.setVisibility(View.GONE);
			} else {
				viewHolder.blockTextView.setText(label);
				viewHolder.blockTextView.setVisibility(View.VISIBLE);
			}

			String showContent = carGroupShareEntity.getContentStr();
			// The same show-or-hide pattern applies to the label, the content text and the
			// location below.
			if (TextUtils.isEmpty(showContent)) {
				viewHolder.oneTextView.setVisibility(View.GONE);
			} else {
				viewHolder.oneTextView.setVisibility(View.VISIBLE);
				viewHolder.oneTextView.setText(showContent);
			}

			String location = carGroupShareEntity.getLocation();
			if (TextUtils.isEmpty(location)) {
				viewHolder.twoTextView.setVisibility(View.GONE);
			} else {
				viewHolder.twoTextView.setVisibility(View.VISIBLE);
				viewHolder.twoTextView.setText(location);
				// A new listener is set on each bind and captures this row's entity, so a tap
				// opens the location of the item currently shown.
				viewHolder.twoTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GoloIntentManager.startLocation(context,carGroupShareEntity.getLcLatlng());
					}
				});
			}

			// The inherited helpers fill the voice clip and the image area for this position.
			setVoiew(viewHolder.voiceLayout, viewHolder.voiceImageView, viewHolder.voiceTimeTextView, position);
			setImages(viewHolder.moreImagesLayout, position);

			// The button helpers run only when commenting is allowed; the attitude text and the
			// comment list below are filled in either case.
			if (isComment) {
				setCommentButton(viewHolder.reviewView, position);
				setAttitudeButton(viewHolder.attitudeView, position);
			} else {
				viewHolder.attitudeView.setVisibility(View.GONE);
				viewHolder.reviewView.setVisibility(View.GONE);
			}
			setAttitude(viewHolder.attitudeTextView, position);
			setComment(viewHolder.commentLayout, viewHolder.expandTextView, position);

			List<JSONObject> list = carGroupShareEntity.getAttitudesList();
			List<CommentInfo> reviewEntities = carGroupShareEntity.getCommentEntities();
			// Example: 2 attitudes and 1 comment shows the container and the divider; 2 attitudes
			// and no comments shows the container without the divider; null or empty lists on both
			// sides hide the container.
			if ((list != null && list.size() != 0) && (reviewEntities != null && reviewEntities.size() != 0)) {
				viewHolder.commtent_and_attitude_layout.setVisibility(View.VISIBLE);
				viewHolder.lineView.setVisibility(View.VISIBLE);
			} else if ((list != null && list.size() != 0) || (reviewEntities != null && reviewEntities.size() != 0)) {
				viewHolder.commtent_and_attitude_layout.setVisibility(View.VISIBLE);
				viewHolder.lineView.setVisibility(View.GONE);
			} else {
				viewHolder.commtent_and_attitude_layout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Adds the badge, voice, direction, label and image views that this row layout uses beyond the
	 * base holder.
	 */
	private class ViewHolder extends CarGroupShareBaseAdapter.BaseViewHolder {
		ImageView imgLeader;
		ImageView imgRole;
		TextView voiceTimeTextView;
		TextView directionTextView;
		TextView blockTextView;
		ImageView voiceImageView;
		View voiceLayout;
		RelativeLayout moreImagesLayout;
	}
}
