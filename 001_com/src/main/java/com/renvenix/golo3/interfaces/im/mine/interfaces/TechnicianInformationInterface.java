package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.im.mine.model.HonorListEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.util.Map;

/**
 * The technician's pages: a technician is a user, so his honours come from the same honour
 * ranking as any user's (FriendInformationInterface.getUserHonor).
 */
public class TechnicianInformationInterface extends BaseInterface {

	public TechnicianInformationInterface(Context context) {
		super(context);
	}

	public void getTechHonor(Map<String, String> params, HttpResponseEntityCallBack<HonorListEntity> callBack) {
		new FriendInformationInterface(context).getUserHonor(params, callBack);
	}
}
