/*
 * Renders each shared-track entry as a round head icon with a badge showing which side of a
 * location share is active. getView recycles rows through a holder and sizes the head from the
 * screen width according to orientation. It then takes the picture and nickname from the local
 * roster for single chats, or from the group table otherwise. The badge comes from comparing the
 * current user's own share record, read from preferences, with the other members' track records.
 * setSharedTrackUserInfos must be called before the adapter is shown. The three lifecycle methods
 * forward host pause, resume and teardown to the image loader.
 */
package com.renvenix.golo3.map.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.RoundImageView;
import com.renvenix.oversea.golo3.R;

import java.util.List;

import message.business.MessageParameters;
import message.model.LaneTrackInfo;
import message.model.SharedTrackUserInfo;
import message.task.SharePreferenceMsgUtils;

/**
 * 描述：车主队列 类说明
 * 
 */
public class RealTimeTrackUserAdapter extends BaseAdapter {
	/**
	 * Rows come straight from this list reference, so getCount, getItem and getView fail until it
	 * has been set.
	 */
	private List<SharedTrackUserInfo> sharedTrackUserInfos;
	private ChatInterface chatinterface;
	private FinalBitmap finalBitmap;

	private Context mContext;
	/**
	 * Preference-backed store used to look up the current user's own share record for a room.
	 */
	private SharePreferenceMsgUtils MSGSP;

	int singleHeadSize;

	private int swidth;
	private int sheight;
	private boolean isCurLandScape;

	/**
	 * Only swidth drives sizing; sheight is just written to the log in getView, and the
	 * orientation flag is fixed for the adapter's lifetime.
	 */
	public RealTimeTrackUserAdapter(Context mContext, boolean isCurLandScape,
			int swidth, int sheight) {
		super();
		this.finalBitmap = new FinalBitmap(mContext);
		this.chatinterface = new ChatInterface(mContext);
		MSGSP = SharePreferenceMsgUtils.getInstance();
		this.mContext = mContext;
		this.swidth = swidth;
		this.sheight = sheight;
		this.isCurLandScape = isCurLandScape;
	}

	public void setSharedTrackUserInfos(
			List<SharedTrackUserInfo> sharedTrackUserInfos) {
		this.sharedTrackUserInfos = sharedTrackUserInfos;
	}

	@Override
	public int getCount() {

		return sharedTrackUserInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return sharedTrackUserInfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoloder viewHoloder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.map_track_share_item, null);
			viewHoloder = new ViewHoloder();
			convertView.setTag(viewHoloder);// 打附加
			viewHoloder.headImage = (RoundImageView) convertView
					.findViewById(R.id.myheadicon);
			viewHoloder.typeImage = (ImageView) convertView
					.findViewById(R.id.typeImage);
			viewHoloder.nickNameText = (TextView) convertView
					.findViewById(R.id.myheadname);
			viewHoloder.shareheadiconly = (FrameLayout) convertView
					.findViewById(R.id.myheadlayout);
			// Portrait padding is applied once at inflation, which is enough because a recycled
			// row always comes from the same adapter and the same orientation.
			int dp_5 = (int) mContext.getResources().getDimension(
					com.renvenix.golo3.map.R.dimen.dp_5);
			if (!isCurLandScape)
				viewHoloder.headImage.setPadding(dp_5, 0, dp_5, 0);
			viewHoloder.typeImage.setVisibility(View.VISIBLE);
		} else {
			viewHoloder = (ViewHoloder) convertView.getTag();
		}

		if (isCurLandScape) {

			ViewGroup.LayoutParams igpara = viewHoloder.headImage
					.getLayoutParams();
			// Landscape example with swidth 720: (720 - 20) / 6 = 116, minus 10 and 5 gives a
			// width of 101, and the height is 101 - 10 = 91.
			igpara.width = (swidth - (swidth / 36)) / 6 - (swidth / 72)
					- (swidth / 144);
			igpara.height = igpara.width - (swidth / 72);
			viewHoloder.headImage.setLayoutParams(igpara);
			Log.v("RealTimeTrackUserAdapter", "RealTimeTrackUserAdapter00:"+ sheight +":"+ swidth);

		} else {

			ViewGroup.LayoutParams igpara = viewHoloder.headImage
					.getLayoutParams();
			// Portrait example with swidth 720: 720 / 49 = 14, (720 - 14) / 6 = 117 for the width,
			// and the height is 117 - 14 = 103; the row padding below is 720 / 98 = 7 on each
			// side.
			igpara.width = (swidth - (swidth / 49)) / 6;
			igpara.height = ((swidth - (swidth / 49)) / 6) - (swidth / 49);
			convertView.setLayoutParams(igpara);

			convertView.setPadding(swidth / 98, 0, swidth / 98, 0);
			
		}

		SharedTrackUserInfo sharedTrackUserInfo = sharedTrackUserInfos
				.get(position);
		// A null entry or empty uid skips all binding, so that row keeps whatever the recycled
		// view last displayed.
		if (sharedTrackUserInfo != null) {
			String headUrl = null;
			String uid = sharedTrackUserInfo.getUserId();
			if (!TextUtils.isEmpty(uid)) {

				// Only the chat type "single" uses the roster lookup; any other value, including
				// null, goes to the group branch.
				if (sharedTrackUserInfo.getChatType() != null
						&& sharedTrackUserInfo.getChatType().equals(
								MessageParameters.Type.single.name())) {
					RosterEntity entity = null;
					// 从数据库得到帐号高清头像url
					DaoMaster mDaoMaster = DaoMaster.getInstance();
					// Each database layer is checked in turn, and a missing one leaves entity
					// null, which selects the default head below.
					if (mDaoMaster != null) {
						DaoSession mDaoSession = mDaoMaster.getSession();
						if (mDaoSession != null) {
							RosterDao mRosterDao = mDaoSession.getRosterDao();
							if (mRosterDao != null) {
								entity = mRosterDao.queryRoster(uid,
										RosterDao.Type.single);
							}
						}
					}
					// With no roster entry, the default head is shown and the nickname is cleared.
					if (entity != null) {
						headUrl = entity.getFace_url();
						if (!TextUtils.isEmpty((headUrl))) {
							if (finalBitmap != null) {
								finalBitmap.display(viewHoloder.headImage,
										headUrl);
							}
						} else {
							viewHoloder.headImage
									.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
						}
						// 显示昵称
						viewHoloder.nickNameText.setVisibility(View.VISIBLE);
						if (!StringUtils.isEmpty(entity.getNick_name())) {
							viewHoloder.nickNameText.setText(entity
									.getNick_name());
						} else {
							viewHoloder.nickNameText.setText("");
						}
					} else {
						viewHoloder.headImage
								.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
						viewHoloder.nickNameText.setText("");
					}

				} else {
					// 群聊，不显示昵称
					viewHoloder.nickNameText.setVisibility(View.GONE);

					GroupEntity groupEntity = null;
					DaoMaster mDaoMaster = DaoMaster.getInstance();
					if (mDaoMaster != null) {
						DaoSession mDaoSession = mDaoMaster.getSession();
						if (mDaoSession != null) {
							GroupDao mGroupDao = mDaoSession.getGroupDao();
							if (mGroupDao != null) {
								groupEntity = mGroupDao.queryGroup(uid);
							}
						}
					}
					// Without a group record headUrl stays null, so the group placeholder image is
					// used.
					if (groupEntity != null) {
						headUrl = groupEntity.getGroup_url();
					}

					if (!TextUtils.isEmpty((headUrl))) {
						if (finalBitmap != null) {
							finalBitmap.display(viewHoloder.headImage, headUrl);
						}
					} else {
						viewHoloder.headImage
								.setImageResource(R.drawable.group_face_bg);
					}

				}

				// The other members' share records for this room, keyed by uid and chat type;
				// string concatenation turns a null chat type into "null".
				List<LaneTrackInfo> musrInfos = chatinterface
						.getLaneTrackInfos(uid, ""
								+ sharedTrackUserInfo.getChatType());
				LaneTrackInfo mLaneTrackInfo = null;
				// The own record is keyed by the room uid together with the logged-in user's id.
				if (MSGSP != null) {
					mLaneTrackInfo = MSGSP.selectSharetrackWithRoomID(uid,
							ApplicationConfig.getUserId());
				}

				// Badge rule: own "1" and another "1" gives one_to_one, only own gives
				// me_share_out, only another gives other_share_in, and neither clears the badge.
				if (mLaneTrackInfo != null
						&& mLaneTrackInfo.getShareStatus() != null
						&& mLaneTrackInfo.getShareStatus().equals("1")) {

					// 自己有分享
					boolean isOtherHasShare = false;
					// The loop dereferences the list without a null check.
					for (int i = 0; i < musrInfos.size(); i++) {
						if ("1".equals(musrInfos.get(i).getShareStatus())) {
							isOtherHasShare = true;
							break;
						}
					}

					if (isOtherHasShare) {
						// 自己有分享，别人也有分享,共享房间--双向
						viewHoloder.typeImage
								.setBackgroundResource(R.drawable.one_to_one);
					} else {

						// 自己有分享，别人没有分享，共享房间--自己分享出去了
						viewHoloder.typeImage
								.setBackgroundResource(R.drawable.me_share_out);

					}

				} else {
					boolean isOtherHasShare = false;
					for (int i = 0; i < musrInfos.size(); i++) {
						if ("1".equals(musrInfos.get(i).getShareStatus())) {
							isOtherHasShare = true;
							break;
						}
					}
					// When neither side shares, the type icon is cleared.
					if (isOtherHasShare) {
						// 自己没有分享出去，别人有，共享房间--别人对自己分享出去了
						viewHoloder.typeImage
								.setBackgroundResource(R.drawable.other_share_in);
					} else {
						// Resource id 0 removes the background, so a recycled row does not keep an
						// old badge.
						viewHoloder.typeImage.setBackgroundResource(0);
					}

				}
				// 一律由大背景
				viewHoloder.shareheadiconly
						.setBackgroundResource(R.drawable.image_head_share_bg);
			}
		}
		return convertView;

	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHoloder {
		RoundImageView headImage;
		FrameLayout shareheadiconly;
		ImageView typeImage;
		TextView nickNameText;
	}

	/**
	 * Meant to be called from the host's pause and resume so image loading follows its lifecycle.
	 */
	public void onFinalBitmapPause() {
		if (finalBitmap != null) {
			finalBitmap.onPause();
		}
	}

	public void onFinalBitmapResume() {
		if (finalBitmap != null) {
			finalBitmap.onResume();
		}
	}

	/**
	 * After this, finalBitmap is null, so getView skips URL images but still sets default
	 * drawables, and repeated calls do nothing.
	 */
	public void onFinalBitmapDestory() {
		if (finalBitmap != null) {
			finalBitmap.clearMemoryCache();
			finalBitmap.exitTasksEarly(true);
			finalBitmap = null;
		}
	}

}
