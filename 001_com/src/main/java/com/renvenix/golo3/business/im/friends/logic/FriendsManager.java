package com.renvenix.golo3.business.im.friends.logic;

import android.content.Context;

import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.ContactDao;
import com.renvenix.golo3.db.dao.NewFriendsDao;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.FriendInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.TechnicianInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.HonorListEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.ThreadPoolManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Loads contacts from the network or the database, tracks a per-user flag for new car friends, and
 * fetches honors. Results reach callers as fired events, not as return values.
 */
public class FriendsManager extends PropertyObservable{

	/**
	 * 65536 * 256 is 2^24 = 16777216, so these ids run from 16777216 upward and cannot meet the
	 * four-digit ids in FriendsEventManager.
	 */
	public static final int FRIENDS_LOCAL_GET_SUCCESS = 65536 * 256 + 0;
	public static final int FRIENDS_CHECK_SINGLE = 65536 * 256 + 1;
	public static final int FRIENDS_CHECK_MULTIPLE = 65536 * 256 + 2;
	public static final int USER_HONOR_GET_SUCCESS = 65536 * 256 + 3;
	public static final int TECH_HONOR_GET_SUCCESS = 65536 * 256 + 4;
	public static final int FRIENDS_REFRESH_RANKS = 65536 * 256 +5;
	
	public static final String FRIENDS_REMOVE_IDS = "FRIENDS_REMOVE_IDS";
	public static final String FRIENDS_CHECK_IDS = "FRIENDS_CHECK_IDS";
	public static final String FRIENDS_CHECK_TYPE = "FRIENDS_CHECK_TYPE";
	
	/**
	 * Raised at the start of getFriendsFromNet and lowered by the response handling below.
	 */
	public static boolean is_load_friend = false;
	
	public void getFriendsFromNet(final Context contex){
		is_load_friend = true;
		FriendsInterface friendsInterface = new FriendsInterface(contex);
		friendsInterface.getContactList(new HttpResponseEntityCallBack<List<ContactEntity>>(){

			@Override
			public void onResponse(int storageState,
					int stateCode, int state, String message,
					final List<ContactEntity> result) {
				// Only storageState 4 with state 0 and a non-null list reaches the database. Any
				// other reply just lowers is_load_friend.
				switch (storageState) {
				case 4:
					if ((state == 0) && (result != null)) {
						// The database work runs on a pool thread keyed by LoginLogic's class
						// name, not on the callback thread.
						ThreadPoolManager.getInstance(LoginLogic.class.getName()).startTaskThread(new Runnable() {
							@Override
							public void run() {
								
								if(Thread.currentThread().isInterrupted()){
									return;
								}
								
								ContactDao contactDao = DaoMaster.getInstance().getSession().getContactDao();

								// Each sync gets a fresh random stamp, so clearInvalidContact can
								// tell rows from this sync apart from older ones.
								String updataStamp = UUID.randomUUID().toString();
								
								if(Thread.currentThread().isInterrupted()){
									return;
								}
								
								// Order matters here: the clear is keyed by the stamp that
								// saveContactList has just written.
								contactDao.saveContactList(updataStamp, result);
								contactDao.clearInvalidContact(updataStamp);
								
								// The notice key is suffixed with the user id, so each account on
								// the device keeps its own flag.
								SharedPreference
									.getInstance()
									.saveBoolean(
										ApplicationConfig.context,
										"UPDATE_FRIENDS_NOTICE" + Singlton.getInstance(UserInfoManager.class).getUserId(),
										true
									);
								
								Singlton.getInstance(FriendsEventManager.class).fireEvent(FriendsEventManager.FRIENDS_UPDATE_LIST_SUCCESS);
								is_load_friend = false;
							}
						});
					}else{
						is_load_friend = false;
					}

					break;
				default:
					is_load_friend = false;
					break;
				}
			}
		});
		
	}

	
    /**
     * Uses the same per-user key as setNewCarFriendsUnRead and setNewCarFriendsRead, and returns
     * false when the key was never written.
     */
    public boolean newCarFriendsUnRead(Context contex){
    	return SharedPreference.getInstance().getBoolean(contex, "FRIENDS_ADD_NOTICE" + Singlton.getInstance(UserInfoManager.class).getUserId(), false);
    }
    
    public void setNewCarFriendsUnRead(Context contex){
    	SharedPreference.getInstance().saveBoolean(contex, "FRIENDS_ADD_NOTICE" + Singlton.getInstance(UserInfoManager.class).getUserId(), true);
    }
    
    /**
     * Returns 0 when no NewFriendsDao is available.
     */
    public int newCarFriendsCount() {
    	NewFriendsDao newdao = DaoMaster.getInstance().getSession().getNewFriendsDao();
    	if (newdao == null) {
    		return 0;
    	}
    	return newdao.queryNoCheckNumber();
    }
    
    /**
     * Clears the per-user flag and then marks every new-friend row as checked.
     */
    public void setNewCarFriendsRead(Context contex){
    	SharedPreference.getInstance().saveBoolean(contex, "FRIENDS_ADD_NOTICE" + Singlton.getInstance(UserInfoManager.class).getUserId(), false);
    	NewFriendsDao newdao = DaoMaster.getInstance().getSession().getNewFriendsDao();
    	newdao.setAllChecked();
    }

	/**
	 * Synchronous read. The event is fired on the FriendsManager singleton, not on this instance,
	 * and nothing is fired when DaoMaster has no instance.
	 */
	public void getFriendsFromLocal() {
		if(DaoMaster.getInstance()!=null){
			List<ContactEntity> result = DaoMaster.getInstance().getSession().getContactDao().getContactList();
			Singlton.getInstance(FriendsManager.class).fireEvent(FRIENDS_LOCAL_GET_SUCCESS, result);
		}
		
	}
	
	public void getUserHonor(Context contex, Map<String, String> para) {
		FriendInformationInterface friendsInterface = new FriendInformationInterface(contex);
		friendsInterface.getUserHonor(para,new HttpResponseEntityCallBack<HonorListEntity>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code,
					String msg, HonorListEntity result) {
				// A null result fires nothing, so listeners never receive a failure event from
				// this call.
				if (result != null) {
					Singlton.getInstance(FriendsManager.class).fireEvent(USER_HONOR_GET_SUCCESS, result);
				}
			}
		});
	}
	
	public void getTechHonor(Context contex, Map<String, String> para) {
		TechnicianInformationInterface friendsInterface = new TechnicianInformationInterface(contex);
		friendsInterface.getTechHonor(para, new HttpResponseEntityCallBack<HonorListEntity>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, HonorListEntity result) {
				if (result != null) {
					Singlton.getInstance(FriendsManager.class).fireEvent(TECH_HONOR_GET_SUCCESS, result);
				}
			}
			
		});
	}
	
	
}
