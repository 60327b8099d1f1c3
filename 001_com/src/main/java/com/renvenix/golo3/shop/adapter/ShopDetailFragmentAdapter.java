/*
 * Pager adapter for a chat-room detail screen with one page per title. For pages 0 and 1, getItem
 * picks the fragment class from the chat room's type and the roles string. Each fragment it
 * creates gets a Bundle holding the chat room under "ChatRoom" and the roles under "Roles".
 */
package com.renvenix.golo3.shop.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.cargroup.fragment.CarGroupInfoFragment;
import com.renvenix.golo3.carplant.fragment.CarplantFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.self.fragment.friend.FriendBaseFragment;
import com.renvenix.golo3.self.fragment.friend.FriendCardFragment;
import com.renvenix.golo3.self.fragment.technician.TechnicianBaseFragment;
import com.renvenix.golo3.self.fragment.technician.TechnicianCardFragment;
import com.renvenix.golo3.shop.fragment.LaunchShopInformationFragment;
import com.renvenix.golo3.shop.fragment.ShopInformationFragment;
import com.renvenix.golo3.shop.fragment.ShopSystemCardFragment;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class ShopDetailFragmentAdapter extends FragmentStatePagerAdapter {
	/**
	 * Supplies both the page titles and the page count, so its length decides how many pages
	 * exist.
	 */
	private String[] TITLES = null;
	private ChatRoom chatRoom;
	private String roles;

	public ShopDetailFragmentAdapter(FragmentManager fm, String[] TITLES,
			ChatRoom chatRoom,String roles) {
		super(fm);
		this.TITLES = TITLES;
		this.chatRoom = chatRoom;
		this.roles = roles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions up to getCount minus one index straight into TITLES.
		return TITLES[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null when no branch matches, when the position is above 1, or when an exception is
		// caught, and getItem then returns null.
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			try {
				Bundle Bundle = new Bundle();
				Bundle.putParcelable("ChatRoom", chatRoom);
				Bundle.putString("Roles", roles);
				// Group chat rooms get a fragment only for the car-group role; other chat room
				// types are split by role below.
				if(chatRoom.getType().equals(MessageParameters.Type.group)){
					if(roles.equals(MessageContent.ROSTER_CAR_GROUP)){
						fragment = CarplantFragment.newInstance(Bundle,
								CarplantFragment.class);
					}
				}else{
					if(roles.equals(MessageContent.ROSTER_PRO)){
						fragment = FriendBaseFragment.newInstance(Bundle,
								FriendBaseFragment.class);
					} else if (roles.equals(MessageContent.ROSTER_VMT)) {
						fragment = TechnicianBaseFragment.newInstance(Bundle,
								TechnicianBaseFragment.class);
					} else if (roles.equals(MessageContent.ROSTER_PUBLIC)) {
						// Public accounts whose id is the GOLO_GROUP or GOLO_NEWS constant get
						// LaunchShopInformationFragment, and all other public accounts get
						// ShopInformationFragment.
						if (chatRoom.getId().equals(MessageParameters.GOLO_GROUP)
								|| chatRoom.getId().equals(MessageParameters.GOLO_NEWS)) {
							fragment = LaunchShopInformationFragment.newInstance(
									Bundle, LaunchShopInformationFragment.class);
						} else {
							fragment = ShopInformationFragment.newInstance(
									Bundle, ShopInformationFragment.class);
						}
					}else if(roles.equals(MessageContent.ROSTER_STRANGER)
							|| roles.equals(MessageContent.ROSTER_FRIEND)){
						fragment = FriendBaseFragment.newInstance(Bundle,
								FriendBaseFragment.class);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Picks the card or info page with the same type and role tests as page 0, but public
		// accounts always get ShopSystemCardFragment here, with no id check.
		case 1:
			try {
				Bundle Bundle = new Bundle();
				Bundle.putParcelable("ChatRoom", chatRoom);
				Bundle.putString("Roles", roles);
				if(chatRoom.getType().equals(MessageParameters.Type.group)){
					if(roles.equals(MessageContent.ROSTER_CAR_GROUP)){
						fragment = CarGroupInfoFragment.newInstance(Bundle,
								CarGroupInfoFragment.class);
					}
				}else{
					if(roles.equals(MessageContent.ROSTER_PRO)){
						fragment = FriendCardFragment.newInstance(Bundle,
								FriendCardFragment.class);
					} else if (roles.equals(MessageContent.ROSTER_VMT)) {
						fragment = TechnicianCardFragment.newInstance(Bundle,
								TechnicianCardFragment.class);
					} else if (roles.equals(MessageContent.ROSTER_PUBLIC)) {
						fragment = ShopSystemCardFragment.newInstance(Bundle,
								ShopSystemCardFragment.class);
					}else if(roles.equals(MessageContent.ROSTER_STRANGER)
							|| roles.equals(MessageContent.ROSTER_FRIEND)){
						fragment = FriendCardFragment.newInstance(Bundle,
								FriendCardFragment.class);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// A null title array yields no pages.
		return TITLES != null ? TITLES.length : 0;
	}
}
