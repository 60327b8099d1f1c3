/*
 * Chooses the fragment for each tab of a chat room screen from the tab position, the room type and
 * the contact role. Every page gets the same arguments: the chat room, the role string, the page
 * index and, when given, the client flag. Car group rooms also depend on the group set through
 * setCarGroup, whose category and manage value reorder their tabs. A position or role that matches
 * no case, or any exception while building, yields null.
 */
package com.renvenix.golo3.message.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.cargroup.fragment.CarGroupInfoFragment;
import com.renvenix.golo3.cargroup.fragment.CarGroupShareFragment;
import com.renvenix.golo3.carplant.fragment.CarplantFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.map.fragment.CarGroupTrackFragment;
import com.renvenix.golo3.message.view.MessageChatFragment;
import com.renvenix.golo3.message.view.MultiplayerSessionInfoFragment;
import com.renvenix.golo3.self.fragment.friend.FriendBaseFragment;
import com.renvenix.golo3.self.fragment.friend.FriendCardFragment;
import com.renvenix.golo3.self.fragment.personal.PersonalBusinessFragment;
import com.renvenix.golo3.self.fragment.technician.TechnicianBaseFragment;
import com.renvenix.golo3.self.fragment.technician.TechnicianCardFragment;
import com.renvenix.golo3.shop.fragment.CommercialAffairsFragment;
import com.renvenix.golo3.shop.fragment.LaunchShopInformationFragment;
import com.renvenix.golo3.shop.fragment.ShopInformationFragment;
import com.renvenix.golo3.shop.fragment.ShopSystemCardFragment;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class MessageFragmentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {
	private String[] TITLES = null;
	private ChatRoom chatRoom;
	private String roles;
	/**
	 * Only the first extra constructor argument is kept. With none, or an empty one, the isClient
	 * key is left out of the arguments.
	 */
	private String isClient = null;
	// 车队信息
	private GroupEntity mCarGroup;

	public MessageFragmentAdapter(FragmentManager fm, String[] TITLES, ChatRoom chatRoom, String roles, String... isBool) {
		super(fm);
		this.TITLES = TITLES;
		this.chatRoom = chatRoom;
		this.roles = roles;
		if (null != isBool && isBool.length > 0)
			isClient = isBool[0];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public Fragment getItem(int position) {
		try {
			Bundle bundle = new Bundle();
			if (!StringUtils.isEmpty(isClient)) {
				bundle.putString("isClient", isClient);
			}
			bundle.putParcelable("ChatRoom", chatRoom);
			bundle.putString("Roles", roles);
			// Lets the fragment read its own tab position. The same class can sit at different
			// positions; for example, CarGroupTrackFragment appears at 1, 2 or 3.
			bundle.putInt("BUNDLE_INDEX_KEY", position);
			switch (position) {
			case 0:
				// roles must be non-null, since every branch calls roles.equals.
				return roles.equals(MessageContent.ROSTER_SHOWGROUP) ? BaseFragment.newInstance(bundle, CarGroupInfoFragment.class)
						: BaseFragment.newInstance(bundle, MessageChatFragment.class);

			case 1:
				if (MessageParameters.Type.group.equals(chatRoom.getType())) {
					// 车队聊天
					if (roles.equals(MessageContent.ROSTER_CAR_GROUP)) {
						// For a car group with category 7 and manage "0", the tabs from position 1
						// run share, track, info. Any other car group gets carplant, share and
						// track, with info at position 4.
						return (mCarGroup.getCategory() == 7 && "0".equals(mCarGroup.getManage())) ? BaseFragment.newInstance(bundle,
								CarGroupShareFragment.class) : BaseFragment.newInstance(bundle, CarplantFragment.class);
					} else {
						// Group rooms outside the car group role get the track page here and the
						// session info page at position 2.
						return BaseFragment.newInstance(bundle, CarGroupTrackFragment.class);
					}
				} else if ((roles.equals(MessageContent.ROSTER_PRO))) {
					return BaseFragment.newInstance(bundle, FriendBaseFragment.class);
				} else if (roles.equals(MessageContent.ROSTER_VMT)) {
					return BaseFragment.newInstance(bundle, TechnicianBaseFragment.class);
				} else if (roles.equals(MessageContent.ROSTER_PUBLIC)) {
					// Public accounts whose room id is GOLO_GROUP or GOLO_NEWS get
					// LaunchShopInformationFragment. Other public accounts get
					// ShopInformationFragment.
					return (MessageParameters.GOLO_GROUP.equals(chatRoom.getId()) || MessageParameters.GOLO_NEWS.equals(chatRoom.getId())) ? BaseFragment
							.newInstance(bundle, LaunchShopInformationFragment.class) : BaseFragment.newInstance(bundle,
							ShopInformationFragment.class);
				} else if (roles.equals(MessageContent.ROSTER_STRANGER) || roles.equals(MessageContent.ROSTER_FRIEND)) {
					// Strangers and friends share the pro role's pages: FriendBaseFragment here
					// and FriendCardFragment at position 2.
					return BaseFragment.newInstance(bundle, FriendBaseFragment.class);
				}
				break;
			case 2:
				if (MessageParameters.Type.group.equals(chatRoom.getType())) {
					// 车队聊天
					if (roles.equals(MessageContent.ROSTER_CAR_GROUP)) {
						return (mCarGroup.getCategory() == 7 && "0".equals(mCarGroup.getManage())) ? BaseFragment.newInstance(bundle,
								CarGroupTrackFragment.class) : BaseFragment.newInstance(bundle, CarGroupShareFragment.class);
					} else {
						return BaseFragment.newInstance(bundle, MultiplayerSessionInfoFragment.class);
					}
				} else if ((roles.equals(MessageContent.ROSTER_PRO))) {
					return BaseFragment.newInstance(bundle, FriendCardFragment.class);
				} else if (roles.equals(MessageContent.ROSTER_VMT)) {
					return BaseFragment.newInstance(bundle, TechnicianCardFragment.class);
				} else if (roles.equals(MessageContent.ROSTER_PUBLIC)) {
					return BaseFragment.newInstance(bundle, ShopSystemCardFragment.class);
				} else if (roles.equals(MessageContent.ROSTER_STRANGER) || roles.equals(MessageContent.ROSTER_FRIEND)) {
					return BaseFragment.newInstance(bundle, FriendCardFragment.class);
				}
				break;
			case 3:
				// At position 3, a group room has a page only for the car group role. Public
				// accounts get CommercialAffairsFragment and every other non-group room gets
				// PersonalBusinessFragment.
				if (chatRoom.getType().equals(MessageParameters.Type.group)) {
					if (roles.equals(MessageContent.ROSTER_CAR_GROUP)) {
						return (mCarGroup.getCategory() == 7 && "0".equals(mCarGroup.getManage())) ? BaseFragment.newInstance(bundle,
								CarGroupInfoFragment.class) : BaseFragment.newInstance(bundle, CarGroupTrackFragment.class);
					}
				} else if (roles.equals(MessageContent.ROSTER_PUBLIC)) {
					return BaseFragment.newInstance(bundle, CommercialAffairsFragment.class);
				} else {
					return BaseFragment.newInstance(bundle, PersonalBusinessFragment.class);
				}
				break;
			case 4:
				// Any car group room gets the info page here, so the title count decides whether
				// this fifth tab appears.
				if (chatRoom.getType().equals(MessageParameters.Type.group) && roles.equals(MessageContent.ROSTER_CAR_GROUP)) {
					return BaseFragment.newInstance(bundle, CarGroupInfoFragment.class);
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public int getCount() {
		return TITLES != null ? TITLES.length : 0;
	}

	public void setCarGroup(GroupEntity carGroup) {
		this.mCarGroup = carGroup;
	}

}
