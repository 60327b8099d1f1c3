/*
 * Shows the replies to a post as a list with a check box on each, so the user can adopt some of
 * them and send the choice to the server. The list and the matching user details both arrive as
 * serializable intent extras. Each check box writes its state back onto its CommentInfo, and the
 * title bar button joins the checked ids into one update request through RepairLogic. The result
 * comes back as event 7 in onMessageReceive, which closes the screen with an "adopted" flag on
 * success.
 */
package com.renvenix.golo3.car.maintenance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.provider.FaceProvider;

/**
 * 采纳回复
 */
public class MaintenanceAdoptCommentActivity extends BaseActivity implements
		PropertyListener {
	private KJListView listView;
	/**
	 * Keyed by comment uid; getView expects an entry for every comment's uid.
	 */
	private Map<String, UserInfo> userInfoMap;
	private FinalBitmap finalBitmap;
	/**
	 * Each item's isChecked flag is the only record of the user's selection; the adapter reads it
	 * and writes it back.
	 */
	private List<CommentInfo> commentInfoList;// 已回复列表
	private AdoptCommentAdapter adapter;
	private RepairLogic repairLogic;
	/**
	 * Sent with the adopt request so the server knows which post the comment ids belong to.
	 */
	private String postId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initView(R.string.report_accept_advice,
				R.layout.maintenance_kjlistview,
				new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
		commentInfoList = (ArrayList<CommentInfo>) getIntent()
				.getSerializableExtra("adopt_comment");
		userInfoMap = (HashMap<String, UserInfo>) getIntent()
				.getSerializableExtra("user");
		postId = getIntent().getStringExtra("post_id");

		repairLogic = new RepairLogic(this);
		// 7: status update result
		repairLogic.addListener(this, new int[] { 7 });

		finalBitmap = new FinalBitmap(this);
		listView = (KJListView) findViewById(R.id.maintenance_kjlistview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		adapter = new AdoptCommentAdapter(this);
		listView.setAdapter(adapter);
		// Passes finalBitmap so avatar loading can pause while the list scrolls.
		listView.setOnScrollListener(new PauseOnScrollListener(finalBitmap,
				false, true));
	}

	@Override
	protected void leftClick() {
		// The result carries no "adopted" extra, so the caller can tell a plain back-out from a
		// successful adopt.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
		super.leftClick();
	}

	@Override
	protected void rightClick(int the) {
		switch (the) {
		case 0:// 提交采纳回复数据
			// Can be an empty string when nothing is checked; it is still sent as comment_id.
			String comment_ids = adapter.getCheckedCommentIds();
			Map<String, String> params = new HashMap<String, String>();
			params.put("post_id", postId);
			params.put("status", "1");
			params.put("comment_id", comment_ids);

			// The loading view stays up until event 7 arrives and hides it.
			setLoadViewVisibleOrGone(true);
			repairLogic.updateStatus(params);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same empty result as leftClick, so the hardware back key and the title bar back look
			// alike to the caller.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads commentInfoList and userInfoMap straight from the enclosing activity, so it has no
	 * data of its own.
	 */
	class AdoptCommentAdapter extends BaseAdapter {
		private Context context;
		private BitmapDisplayConfig displayConfig;

		public AdoptCommentAdapter(Context context) {
			this.context = context;
			Drawable def = getResources().getDrawable(
					com.renvenix.golo3.map.R.drawable.square_default_head);
			displayConfig = new BitmapDisplayConfig();
			displayConfig.setLoadfailDrawable(def);
			// Uses the default head image both while loading and on failure, so a row never shows
			// a blank avatar.
			displayConfig.setLoadingDrawable(def);
		}

		@Override
		public int getCount() {
			return commentInfoList == null ? 0 : commentInfoList.size();
		}

		@Override
		public CommentInfo getItem(int position) {
			return commentInfoList == null ? null : commentInfoList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.maintenance_adopt_comment_item, null);
				holder.head = (ImageView) convertView
						.findViewById(R.id.user_head_image);
				holder.username = (TextView) convertView
						.findViewById(R.id.txt_user_name);
				holder.replyContent = (TextView) convertView
						.findViewById(R.id.txt_reply_content);
				holder.time = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.check_box_adopt_comment);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CommentInfo commentInfo = getItem(position);
			// The avatar and nickname come from the user map by uid, not from the comment itself.
			UserInfo userInfo = userInfoMap.get(commentInfo.getUid());
			String thumb = userInfo.getUserFace().getThumb_url();
			// An empty thumb URL skips the network load and shows the default head straight away.
			if (StringUtils.isEmpty(thumb)) {
				holder.head.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
			} else {
				finalBitmap.display(holder.head, thumb, displayConfig);
			}
			holder.username.setText(userInfo.getNick_name());

			// 表情处理
			SpannableStringBuilder spComment = FaceProvider.toSpannableString(
					context, commentInfo.getContent(),
					holder.replyContent.getTextSize());
			holder.replyContent.setText(spComment);
			// created holds seconds, so it is scaled to milliseconds; for example 60 becomes 60000
			// before formatting.
			holder.time.setText(DateUtil.formatTime(commentInfo.getCreated()
					.longValue() * 1000));

			// reset the recycled check box to this item's state before listening again
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(commentInfo.isChecked());
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// Writes to the list by the captured position, so the choice stays
							// with the item even after this row view is reused for another
							// position.
							commentInfoList.get(position).setIsChecked(
									isChecked);
						}
					});

			return convertView;
		}

		class ViewHolder { // 用于重用adapter数据
			ImageView head;
			TextView username;
			TextView replyContent;
			TextView time;
			CheckBox checkBox;
		}

		/**
		 * 得到采纳回复的ids
		 */
		public String getCheckedCommentIds() {
			// Builds "id," per checked item, then cuts the last comma: with ids 12 and 15 checked,
			// "12,15," becomes "12,15". With none checked it returns "".
			String checkedCommentids = "";
			for (int i = 0; commentInfoList != null && i < commentInfoList.size(); i++) {
				if (commentInfoList.get(i).isChecked()) {
					checkedCommentids += commentInfoList.get(i).getData_id();
					checkedCommentids += ",";
				}
			}
			if (!StringUtils.isEmpty(checkedCommentids))
				checkedCommentids = checkedCommentids.substring(0,
						checkedCommentids.length() - 1);
			return checkedCommentids;
		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		switch (eventID) {
		case 7:
			// Hidden before the result is checked, so the spinner clears on both success and
			// failure.
			setLoadViewVisibleOrGone(false);
			if (((String) args[0]).equals("suc")) {
				// 成功
				Toast.makeText(context,
						resources.getString(R.string.report_accept_advice_succ),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("adopted", true);
				setResult(RESULT_OK, intent);
				// On failure the screen stays open with its checks intact, so the user can submit
				// again.
				finish();
			} else {
				// 失败
				Toast.makeText(
						context,
						resources
								.getString(R.string.report_accept_advice_failed),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each activity creates its own RepairLogic, and the listener is dropped when the screen
		// goes away.
		repairLogic.removeListener(this);
	}
}
