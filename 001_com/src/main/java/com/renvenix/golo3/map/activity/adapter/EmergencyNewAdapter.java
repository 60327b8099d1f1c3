/*
 * Binds a list of EmergencyMy records to rows. setData appends records to the adapter's own list.
 * getView inflates or reuses a row, then fills it through helper methods for avatar, car, tags,
 * voice, report, pictures and the grab button. Clicks on the grab button and voice view go to the
 * ItemClickListenerExtendNew given at construction, with code 0 or 1. One AnimationDrawable field
 * is shared across rows: initVoice picks the tapped row's animation, and setAnimationState later
 * starts or stops it from outside.
 */
package com.renvenix.golo3.map.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.interfaces.map.model.EmergencyMy;
import com.renvenix.golo3.interfaces.map.model.EmyConfiguration;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 救援列表adapter，大图标的
 */
public class EmergencyNewAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: setData copies incoming records into it instead of keeping the
	 * caller's list, and getEmys hands out this same instance, so changes made through it show
	 * after the next refresh.
	 */
	private List<EmergencyMy> emys = new ArrayList<EmergencyMy>();

	private LayoutInflater inflater = null;

	private Context mContext;

	private FinalBitmap bitmapUtils;

	/**
	 * Voice animation of the row tapped last; set by initVoice, driven by setAnimationState, and
	 * null until the first voice tap.
	 */
	private AnimationDrawable animaition;

	private ItemClickListenerExtendNew listener;

	private Resources resources;

	/**
	 * Shared avatar config that shows the default head drawable both while loading and when
	 * loading fails.
	 */
	private BitmapDisplayConfig config;

	/**
	 * Appends to the current records rather than replacing them, so a fresh list needs clearList
	 * first; a null argument throws from addAll.
	 */
	public void setData(List<EmergencyMy> emys) {
		this.emys.addAll(emys);
		notifyDataSetChanged();
	}

	/**
	 * Marks only the first record whose id equals the given id with is_grab 1; an unknown id
	 * changes nothing but still refreshes. Each id is compared with equals, so every record before
	 * the match needs a non-null id.
	 */
	public void updateList(String id) {
		for (int i = 0; i < emys.size(); i++) {
			if (emys.get(i).getId().equals(id)) {
				emys.get(i).setIs_grab(1);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public EmergencyNewAdapter(Context context, ItemClickListenerExtendNew listener) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		bitmapUtils = new FinalBitmap(mContext);
		this.listener = listener;
		resources = context.getResources();
		Drawable sellerdDfaultDrawable = resources
				.getDrawable(R.drawable.square_default_head);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(sellerdDfaultDrawable);
		config.setLoadfailDrawable(sellerdDfaultDrawable);
	}

	public int getCount() {
		return emys.size();
	}

	/**
	 * Returns the position itself, not the record; callers that want the record read it from
	 * getEmys.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated only when no recycled view is supplied; its child views are looked up
		// once and cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					com.renvenix.oversea.golo3.R.layout.emergency_mine_item, null);

			// The preference currency is applied when a row is inflated and to items without a
			// currency. Items that carry their own currency overwrite it further down.
			String textmoney = SharePreferenceUtils.getInstance().getString(mContext, "monetary_unit");

			holder.nick_name = (TextView) convertView
					.findViewById(com.renvenix.oversea.golo3.R.id.nick_name);
			holder.emy_time = (TextView) convertView
					.findViewById(com.renvenix.oversea.golo3.R.id.emy_time);
			holder.car_name = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.car_name);
			holder.address = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.address);
			holder.distance = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.distance);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.money = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.money);
			holder.money_symbol = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.money_symbol);
			holder.money_symbol.setText(UnitUtils.getCurrencySymbol(textmoney));
			holder.report = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.report);
			holder.mobile = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.mobile);
			holder.img_sex = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.img_sex);
			holder.face_image = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.face_image);
			holder.voice = (RelativeLayout) convertView.findViewById(com.renvenix.oversea.golo3.R.id.voice);
			holder.voice_long = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.voice_long);
			holder.has_call = (RelativeLayout) convertView.findViewById(com.renvenix.oversea.golo3.R.id.has_call);
			holder.grab_order = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.grab_order);
			holder.desc_img = (LinearLayout) convertView.findViewById(com.renvenix.oversea.golo3.R.id.desc_img);
			holder.tag_head = (LinearLayout) convertView.findViewById(com.renvenix.oversea.golo3.R.id.tag_head);
			holder.voice_img = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.voice_img);
			holder.line = convertView.findViewById(com.renvenix.oversea.golo3.R.id.line);
			holder.ordered_img = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.ordered);
			holder.mine_layout = (LinearLayout) convertView.findViewById(com.renvenix.oversea.golo3.R.id.mine_layout);
			holder.tagText = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.tag_text);
			holder.date_line = convertView.findViewById(com.renvenix.oversea.golo3.R.id.date_line);
			holder.dateText = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 重用convertView时，先隐藏已接单标记和个人布局
		holder.ordered_img.setVisibility(View.GONE);
		holder.mine_layout.setVisibility(View.GONE);

		// With an empty list the recycled row is returned unchanged apart from the two views
		// hidden above.
		if (null != emys && emys.size() > 0) {

			EmergencyMy emergencyMy = emys.get(position);
			// set user face

			setImgHead(holder, emergencyMy);
			
			holder.nick_name.setText(emergencyMy.getNick_name());

			holder.date_line.setVisibility(View.GONE);
			holder.dateText.setVisibility(View.GONE);
			// The seconds value is cast to long before the multiply, so the millisecond product is
			// computed in long arithmetic, e.g. 1500000000 becomes 1500000000000.
			holder.emy_time.setText(DateUtil.formatTimeForOverSeaUser(((long) emergencyMy.getTime() * 1000)));
			holder.line.setVisibility(View.GONE);
			
			setCarData(holder, emergencyMy);

			// Address and distance are shown or hidden together, so a distance never appears
			// without an address.
			if (!TextUtils.isEmpty(emergencyMy.getAddr())) {
				holder.address.setVisibility(View.VISIBLE);
				holder.address.setText(emergencyMy.getAddr());
				holder.distance.setVisibility(View.VISIBLE);

				// Without a distance value, the text is cleared.
				if (!StringUtils.isEmpty(emergencyMy.getDis())) {
					holder.distance.setText("(" + Utils.getDistance(emergencyMy.getDis()) + ")");
				} else {
					holder.distance.setText("");
				}
			} else {
				holder.address.setVisibility(View.GONE);
				holder.distance.setVisibility(View.GONE);
			}

			//显示救援信息货币单位
			if(!TextUtils.isEmpty(emergencyMy.getCurrency())){
				holder.money_symbol.setText(UnitUtils.getCurrencySymbol(emergencyMy.getCurrency()));
			} else {
				// The symbol is set on every bind, because a recycled row may still show the
				// currency of the record it held before.
				holder.money_symbol.setText(UnitUtils.getCurrencySymbol(
						SharePreferenceUtils.getInstance().getString(mContext, "monetary_unit")));
			}

			setTagType(holder, emergencyMy);

			// An empty amount is shown as 0 rather than left blank.
			if (StringUtils.isEmpty(emergencyMy.getMoney())) {
				holder.money.setText("0");
			} else {
				holder.money.setText(emergencyMy.getMoney());
			}

            // Only the first configuration name goes into tagText; setTagType has already laid out
            // up to five of them in tag_head.
            if (null != emergencyMy.getConfiguration() && emergencyMy.getConfiguration().size() > 0) {
                holder.tagText.setText(emergencyMy.getConfiguration().get(0).getName());
            } else {
                holder.tagText.setText("");
            }

			holder.mobile.setText(emergencyMy.getMoblie());

			holder.has_call.setVisibility(View.GONE);


			// Only the exact string "0" picks the female icon; null or any other value picks the
			// male one.
			if ("0".equals(emergencyMy.getSex())) {
				holder.img_sex.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.friends_female);
			} else {
				holder.img_sex.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.friends_male);
			}
			if (!TextUtils.isEmpty(emergencyMy.getContent())) {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(emergencyMy.getContent());

			} else {
				holder.content.setVisibility(View.GONE);
			}


			voiceSetting(holder, emergencyMy);
			setReport(holder, emergencyMy);

			setDescImg(holder, emergencyMy);

			// Runs on every bind so the click handler captures this row's record, not a record
			// from an earlier use of a recycled row.
			grabSetting(holder, emergencyMy);

		}
		return convertView;
	}

	/**
	 * 显示抢单按钮并设置点击事件
	 *
	 * @param holder
	 * @param emergencyMy
	 */
	private void grabSetting(ViewHolder holder,
			final EmergencyMy emergencyMy) {
		// Shown on every bind; a click passes code 0 and the bound record to the listener.
		holder.grab_order.setVisibility(View.VISIBLE);
		holder.grab_order.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				listener.itemClickListenerExtNew(0, emergencyMy);
			}
		});
	}

	/**
	 * 设置语音显示和事件
	 * 
	 * @param emergencyMy
	 * @param holder
	 */
	private void voiceSetting(final ViewHolder holder, final EmergencyMy emergencyMy) {
		// A click first makes this row's animation the shared one through initVoice, then reports
		// code 1, so a listener that calls setAnimationState(true) animates the tapped row.
		holder.voice.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				initVoice(holder, emergencyMy);
				listener.itemClickListenerExtNew(1, emergencyMy);
			}
		});



		if (TextUtils.isEmpty(emergencyMy.getVoice())) {
			holder.voice.setVisibility(View.GONE);
		} else {
			holder.voice.setVisibility(View.VISIBLE);
			holder.voice_long.setText(Utils.getVoiceLong(emergencyMy.getVoiceLong()));
		}



	}

	/**
	 * 设置检测报告
	 * 
	 * @param emergencyMy
	 * @param holder
	 */
	private void setReport(ViewHolder holder, EmergencyMy emergencyMy) {
		if (!TextUtils.isEmpty(emergencyMy.getFileName())) {
			holder.report.setText(emergencyMy.getFileName());
			holder.report.setVisibility(View.VISIBLE);
		} else {
			holder.report.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置车辆描述图片
	 * 
	 * @param emergencyMy
	 * @param holder
	 */
	private void setDescImg(ViewHolder holder, EmergencyMy emergencyMy) {
		// All picture slots are hidden first, so a recycled row keeps none of its previous
		// record's images.
		for (int j = 0; j < holder.desc_img.getChildCount(); j++) {
			ImageView img = (ImageView) holder.desc_img.getChildAt(j);
			img.setVisibility(View.GONE);
		}
		List<List<String>> pictureList = emergencyMy.getPictures();
		if (null != pictureList && pictureList.size() > 0) {
			// At most three pictures are shown, using the first URL of each inner list, so
			// desc_img needs at least three ImageView children. With five inner lists, only
			// indexes 0 to 2 are used.
			for (int i = 0; i < pictureList.size() && i < 3; i++) {

				ImageView img = (ImageView) holder.desc_img.getChildAt(i);
				if (null != pictureList.get(i) && pictureList.get(i).size() > 0) {
					img.setVisibility(View.VISIBLE);
					bitmapUtils.display(img, pictureList.get(i).get(0));
				} else {
					img.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置标签，最多显示5个
	 *
	 * @param holder
	 * @param emergencyMy
	 */
	private void setTagType(ViewHolder holder, EmergencyMy emergencyMy) {
		// Hides every child except the last two, which are left as they are; the tags below then
		// reuse children from index 0.
		for (int i = 0; i < (holder.tag_head.getChildCount() - 2); i++) {
			TextView onchild = (TextView) holder.tag_head.getChildAt(i);
			onchild.setVisibility(View.GONE);
		}
		List<EmyConfiguration> tags = emergencyMy.getConfiguration();
		if (null != tags && tags.size() > 0) {
			// Up to five tags fill children 0 to 4, and a tag with an empty name leaves its child
			// hidden. With seven tags, only the first five appear.
			for (int i = 0; i < tags.size() && i < 5; i++) {
				TextView child = (TextView) holder.tag_head.getChildAt(i);
				if (!TextUtils.isEmpty(tags.get(i).getName())) {
					child.setVisibility(View.VISIBLE);
					child.setText(tags.get(i).getName());
				}

			}
		}
	}

	/**
	 * 设置车品牌和车型
	 * 
	 * @param emergencyMy
	 * @param holder
	 */
	private void setCarData(ViewHolder holder,
			EmergencyMy emergencyMy) {

		// getCar_info must not be null, but brand and series may each be empty.
		String car_brand = emergencyMy.getCar_info().getCar_brand();
		String car_series = emergencyMy.getCar_info().getCar_series();

		// Both values present gives "brand/series", e.g. "A" and "B" give "A/B". With only one
		// present, that value is shown alone. With both empty, the view is hidden.
		if (TextUtils.isEmpty(car_brand) && TextUtils.isEmpty(car_series)) {
			holder.car_name.setVisibility(View.GONE);
			return;
		}
		holder.car_name.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(car_brand)
				&& !TextUtils.isEmpty(car_series)) {
			holder.car_name.setText(car_brand + "/" + car_series);
		} else if (!TextUtils.isEmpty(car_brand)) {
			holder.car_name.setText(car_brand);
		} else {
			holder.car_name.setText(car_series);
		}

	}

	/**
	 * 判断海外或者国内用户，已设置对应的头像
	 *
	 * @param holder
	 * @param emergencyMy
	 */
	private void setImgHead(ViewHolder holder,
			EmergencyMy emergencyMy) {
		String userId = emergencyMy.getUser_id();
		String face_ver = emergencyMy.getSet_face_time();
		String reg_zone = emergencyMy.getReg_zone();
		//如果userId不为空，则通过userId拼接头像地址
		if (!TextUtils.isEmpty(userId)) {
			// A user id takes priority: the URL is built from the id, face version and region, and
			// the record's own faceUrl is used only when there is no id.
			String faceUrl = UserFaceUtils.getFaceUrl(userId, face_ver, reg_zone);
			if (!TextUtils.isEmpty(faceUrl)) {
				bitmapUtils.display(holder.face_image, faceUrl, config);
			} else {
				// The image is cleared so a recycled row keeps no earlier avatar drawn over the
				// default background.
				holder.face_image.setImageDrawable(null);
				holder.face_image.setBackgroundResource(R.drawable.square_default_head);
			}
		} else {
			if (!StringUtils.isEmpty(emergencyMy.getFaceUrl())) {
				bitmapUtils.display(holder.face_image, emergencyMy.getFaceUrl(), config);
			} else {
				holder.face_image.setImageDrawable(null);
				holder.face_image.setBackgroundResource(R.drawable.square_default_head);
			}
		}
	}

	/**
	 * 清空list
	 */
	public void clearList() {
		// Empties the same list instance that getEmys returns.
		emys.clear();
		notifyDataSetChanged();
	}

	/**
	 * 列表项控件缓存
	 */
	class ViewHolder {
		TextView nick_name;
		TextView emy_time;
		View driver_height;
		TextView car_name;
		TextView address;// 地址
		TextView distance;// 到用户的距离
		TextView content;// 内容
		TextView money;// 金额
		TextView money_symbol;// 金额单位符号
		TextView report;
		TextView mobile;
		TextView grab_order;
		ImageView img_sex;
		ImageView face_image;
		RelativeLayout voice;
		RelativeLayout has_call;
		LinearLayout desc_img;
		LinearLayout mine_layout;
		TextView voice_long;
		LinearLayout tag_head;
		ImageView voice_img;
		View line;
		ImageView ordered_img;

		TextView tagText;

		View date_line;

		TextView dateText;

	}

	/**
	 * 初始化背景帧动画
	 *
	 * @param holder
	 * @param emergencyMy
	 */
	private void initVoice(ViewHolder holder, EmergencyMy emergencyMy) {

		// A running animation from another row is stopped and reset to frame 0 before it is
		// replaced, so only one row animates.
		if (null != animaition && animaition.isRunning()) {
			animaition.stop();
			animaition.selectDrawable(0);
			animaition = null;
		}

		// voice_img's background must be an AnimationDrawable or this cast fails; the new
		// animation is reset to its first frame but not started.
		animaition = (AnimationDrawable) holder.voice_img.getBackground();
		animaition.selectDrawable(0);
	}

	/**
	 * 设置动画播放
	 *
	 * @param isshow
	 *            是否开始播放动画
	 */
	public void setAnimationState(boolean isshow) {

		// Does nothing before any voice tap. Starting restarts from frame 0 if the animation is
		// already running; stopping returns it to frame 0.
		if (null != animaition) {
			if (isshow) {
				if (animaition.isRunning()) {
					animaition.stop();
					animaition.selectDrawable(0);
				}
				animaition.start();
			} else {
				animaition.stop();
				animaition.selectDrawable(0);
			}
		}
	}

	/**
	 * 返回 emys
	 */
	public List<EmergencyMy> getEmys() {
		return emys;
	}

	/**
	 * 监听事件回调接口 扩展支持控件内点击事件
	 *
	 */
	public interface ItemClickListenerExtendNew {

		/**
		 * position here is an action code, not a list index: 0 for the grab button, 1 for the
		 * voice view.
		 */
		void itemClickListenerExtNew(int position, EmergencyMy emergencyMy);
	}
	

}
