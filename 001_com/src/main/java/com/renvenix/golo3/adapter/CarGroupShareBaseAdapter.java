package com.renvenix.golo3.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.event.logic.ActivityLogic;
import com.renvenix.golo3.business.im.group.CarGroupShareManager;
import com.renvenix.golo3.friends.activity.VoicePlayListener;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.EventCommentPop;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.model.MessageObj;

/**
 * The common part of the lists of car-group shares and event posts: the data, and the pieces of
 * a row that all of them draw alike (face, name, car, voice, pictures, likes and comments). The
 * like and comment buttons go to CarGroupShareManager (type 0, the shares of a car group) or to
 * ActivityLogic (type 1, the posts of an event).
 */
public abstract class CarGroupShareBaseAdapter extends BaseAdapter {

	/** Comments shown before "more". */
	private static final int SHOWN_COMMENTS = 3;
	/** Pictures shown in a row. */
	private static final int SHOWN_IMAGES = 3;
	private static final int ATTITUDE_LIKE = 1;

	protected Context context;
	protected LayoutInflater inflater;
	protected Resources resources;
	protected FinalBitmap finalBitmap;
	protected BitmapDisplayConfig headConfig;
	protected int green_text_color;
	protected List<CarGroupShareEntity> entities;
	/** 0: shares of a car group, 1: posts of an event. */
	protected int shareType;
	protected VoicePlayListener voicePlayListener;

	public CarGroupShareBaseAdapter(Context context, List<CarGroupShareEntity> entities) {
		this(context, entities, 0);
	}

	public CarGroupShareBaseAdapter(Context context, List<CarGroupShareEntity> entities, int shareType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
		this.finalBitmap = new FinalBitmap(context);
		this.headConfig = new BitmapDisplayConfig();
		headConfig.setLoadfailDrawable(resources.getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
		headConfig.setLoadingDrawable(resources.getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
		this.green_text_color = resources.getColor(com.renvenix.golo3.map.R.color.green_text_color);
		this.entities = entities == null ? new ArrayList<CarGroupShareEntity>() : entities;
		this.shareType = shareType;
	}

	/** The views that every kind of row has. */
	public class BaseViewHolder {
		public ImageView headImageView;
		public TextView nickNameTextView;
		public TextView carIconImageView;
		public TextView timeTextView;
		public TextView oneTextView;
		public TextView twoTextView;
		public View attitudeView;
		public View reviewView;
		public TextView attitudeTextView;
		public LinearLayout commentLayout;
		public View commtent_and_attitude_layout;
		public View lineView;
		public TextView expandTextView;
	}

	public void setData(List<CarGroupShareEntity> entities) {
		this.entities = entities == null ? new ArrayList<CarGroupShareEntity>() : entities;
		notifyDataSetChanged();
	}

	/** What plays a voice post when its voice is tapped. */
	public void setVoicePlayListener(VoicePlayListener voicePlayListener) {
		this.voicePlayListener = voicePlayListener;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return position < entities.size() ? entities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected CarGroupShareEntity entity(int position) {
		return (CarGroupShareEntity) getItem(position);
	}

	/** The face of the one who posted; clickable rows keep the press state of the face. */
	protected void setHead(ImageView head, int position, boolean clickable) {
		CarGroupShareEntity entity = entity(position);
		head.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
		if (entity != null && !TextUtils.isEmpty(entity.getFaceUrl())) {
			finalBitmap.display(head, entity.getFaceUrl(), headConfig);
		}
		head.setClickable(clickable);
	}

	protected void setNickname(TextView name, int position) {
		CarGroupShareEntity entity = entity(position);
		name.setText(entity == null ? "" : entity.getNickName());
	}

	/** The car (series name) of the one who posted; hidden when there is none. */
	protected void setCarSerName(TextView car, String seriesName) {
		if (TextUtils.isEmpty(seriesName)) {
			car.setVisibility(View.GONE);
		} else {
			car.setVisibility(View.VISIBLE);
			car.setText(seriesName);
		}
	}

	/** The voice of a post: its length, and a tap plays it; hidden without a voice. */
	protected void setVoiew(View layout, ImageView image, TextView length, int position) {
		final CarGroupShareEntity entity = entity(position);
		if (entity == null || TextUtils.isEmpty(entity.getVoiceUrl())) {
			layout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		length.setText(TextUtils.isEmpty(entity.getVoiceLong()) ? "" : entity.getVoiceLong() + "''");
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voicePlayListener != null) {
					voicePlayListener.play(entity.getVoiceUrl());
				}
			}
		});
	}

	/** The first pictures of a post side by side; hidden without pictures. */
	protected void setImages(RelativeLayout layout, int position) {
		CarGroupShareEntity entity = entity(position);
		layout.removeAllViews();
		ArrayList<MessageObj> images = entity == null ? null : entity.getImageUrls();
		if (images == null || images.isEmpty()) {
			layout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		LinearLayout row = new LinearLayout(context);
		int size = (int) (72 * resources.getDisplayMetrics().density);
		int gap = (int) (4 * resources.getDisplayMetrics().density);
		for (int i = 0; i < images.size() && i < SHOWN_IMAGES; i++) {
			MessageObj image = images.get(i);
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageResource(R.drawable.golo_other_default_image);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = gap;
			row.addView(view, params);
			String url = !TextUtils.isEmpty(image.getThumb()) ? image.getThumb() : image.getUri();
			if (!TextUtils.isEmpty(url)) {
				finalBitmap.display(view, url);
			}
		}
		layout.addView(row);
	}

	/** A tap on the comment button asks for the text and comments on the post. */
	protected void setCommentButton(View button, int position) {
		final CarGroupShareEntity entity = entity(position);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(context instanceof FragmentActivity) || entity == null) {
					return;
				}
				final EventCommentPop pop = new EventCommentPop((FragmentActivity) context);
				pop.setListener(new EventCommentPop.onSubmitCommentListener() {
					@Override
					public void onSubmit(String content, List<String> paths) {
						if (TextUtils.isEmpty(content)) {
							return;
						}
						Map<String, String> params = new HashMap<String, String>();
						params.put("data_id", entity.getData_id());
						params.put("content", content);
						if (shareType == 1) {
							ActivityLogic.getInstance(context).reply(params, entity);
						} else {
							Singlton.getInstance(CarGroupShareManager.class).reply(params, entity);
						}
						pop.dismiss();
					}
				});
			}
		});
	}

	/** A tap on the like button likes the post (or takes the like back). */
	protected void setAttitudeButton(View button, int position) {
		final CarGroupShareEntity entity = entity(position);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity == null) {
					return;
				}
				if (shareType == 1) {
					ActivityLogic.getInstance(context).sendAttitude(ATTITUDE_LIKE, entity);
				} else {
					Singlton.getInstance(CarGroupShareManager.class).sendAttitude(ATTITUDE_LIKE, entity);
				}
			}
		});
	}

	/** Who liked the post: their names, or their number when the names are not known. */
	protected void setAttitude(TextView text, int position) {
		CarGroupShareEntity entity = entity(position);
		List<JSONObject> attitudes = entity == null ? null : entity.getAttitudesList();
		if (attitudes == null || attitudes.isEmpty()) {
			text.setVisibility(View.GONE);
			return;
		}
		StringBuilder names = new StringBuilder();
		for (JSONObject attitude : attitudes) {
			String name = attitude.optString("nick_name", "");
			if (name.length() > 0) {
				names.append(names.length() > 0 ? ", " : "").append(name);
			}
		}
		text.setVisibility(View.VISIBLE);
		text.setText(names.length() > 0 ? names.toString() : String.valueOf(attitudes.size()));
	}

	/** The comments of the post, "name: text" each; "more" shows those past the first ones. */
	protected void setComment(final LinearLayout layout, final TextView expand, int position) {
		CarGroupShareEntity entity = entity(position);
		final List<CommentInfo> comments = entity == null ? null : entity.getCommentEntities();
		layout.removeAllViews();
		if (comments == null || comments.isEmpty()) {
			layout.setVisibility(View.GONE);
			expand.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		addComments(layout, comments, Math.min(SHOWN_COMMENTS, comments.size()));
		if (comments.size() > SHOWN_COMMENTS) {
			expand.setVisibility(View.VISIBLE);
			expand.setText("+" + (comments.size() - SHOWN_COMMENTS));
			expand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layout.removeAllViews();
					addComments(layout, comments, comments.size());
					expand.setVisibility(View.GONE);
				}
			});
		} else {
			expand.setVisibility(View.GONE);
		}
	}

	private void addComments(LinearLayout layout, List<CommentInfo> comments, int count) {
		for (int i = 0; i < count; i++) {
			CommentInfo comment = comments.get(i);
			TextView line = new TextView(context);
			String name = comment.getUserNickName();
			String content = comment.getContentStr();
			line.setText((TextUtils.isEmpty(name) ? "" : name + ": ") + (content == null ? "" : content));
			layout.addView(line);
		}
	}
}
