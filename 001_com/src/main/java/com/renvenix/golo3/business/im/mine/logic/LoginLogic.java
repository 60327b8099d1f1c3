/*
 * Runs account login and third-party login against the server, and on success loads the new user's
 * state into the app: user info, vehicle archives, friends, time zone, unit and currency settings,
 * privacy settings and cart. Each login method creates a fresh interface object and posts its
 * request. The response callback then starts further asynchronous requests, whose results go into
 * singleton managers. Listeners registered through PropertyObservable learn the outcome from a
 * LOGIN_CALL_BACK_ID event whose only argument is the response code as a string. onDestory
 * releases the interface objects held in the two fields.
 */
package com.renvenix.golo3.business.im.mine.logic;

import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.friends.logic.FriendsManager;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.interfaces.im.mine.interfaces.CommonInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.interfaces.im.mine.model.CommonInfo;
import com.renvenix.golo3.interfaces.im.mine.model.PrivacyInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.UnitManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Both login paths finish inside network callbacks, so there is no return value; callers subscribe
 * to LOGIN_CALL_BACK_ID events instead.
 */
public class LoginLogic extends PropertyObservable {

	/**
	 * Fired by the login and third response callbacks. The payload is a one-element Object array
	 * holding the code as a String, for example "0" when the server accepted the login.
	 */
	public static final int LOGIN_CALL_BACK_ID = 1;
	public static final int JUMP_TO_DRIVING_FRAGMENT = 2; // 跳到车队

	/**
	 * Held so onDestory can release it; every login call overwrites it with a new instance.
	 */
	private LoginInterface loginInterface;
	private RegistInterface registInterface;

	/**
	 * Same as login(false, header), so the unit settings come from the server rather than from the
	 * local default.
	 */
	public void login(final Map<String, String> header) {
		this.login(false, header);
	}

	/**
	 * isregist marks a login made right after registration: the unit length then starts from the
	 * UnitManager default, and that default is also sent to the server. header carries the login
	 * fields, and its login_key entry is stored as the shown account.
	 */
	public void login(final boolean isregist, final Map<String, String> header) {
		loginInterface = new LoginInterface(ApplicationConfig.context);
		loginInterface.postServerJson(InterfaceConfig.LOGIN, header,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code,
										   String msg, JSONObject result) {
						// Only state code 4 with code 0 and a non-null body counts as success; any
						// other response fires the event with the server's code unchanged.
						if (stateCode == 4 && code == 0
								&& result != null) {
							try {
									
								UserInfoManager userInfoManager = Singlton
										.getInstance(UserInfoManager.class);
								// getUserId further down reads the user info stored here, so this
								// call must come first.
								userInfoManager.setLoginUserInfo(result);
								userInfoManager.setShowAccount(header
										.get("login_key"));

								/**
								 * 登陆后更新车档
								 */
								VehicleLogic vehicleLogic = Singlton
										.getInstance(VehicleLogic.class);
								if (vehicleLogic != null) {
									// Local archive rows are cleared before the fresh query;
									// third-party login only queries, without clearing.
									vehicleLogic.deleteAllCarArchiveSql();
									vehicleLogic.queryCarArchive();
								}

								// When the app id equals the seller app id, the friend list is not
								// loaded.
								if (!ApplicationConfig.APP_ID
										.equals(ApplicationConfig.SELLER_APP_ID)) {
									//卖家版不需要获取好友列表
									FriendsManager friendsManage = Singlton
											.getInstance(FriendsManager.class);
									if (friendsManage != null) {
										friendsManage
												.getFriendsFromNet(ApplicationConfig.context);
									}

								}
								// 切换时区、
								TimeZoneLogic timeZoneLogic = TimeZoneLogic
										.getInstance(ApplicationConfig.context);
								timeZoneLogic.saveTimeZone();
								 
								// Declared final so the anonymous callback below can use it; it
								// selects the SharePreferenceUtils store that receives the unit
								// standard.
								final String userId = userInfoManager.getUserId();
								CommonInterface commonInterface = new CommonInterface(
										ApplicationConfig.context);
								commonInterface
										.getCommonInfo(new HttpResponseEntityCallBack<CommonInfo>() {
											@Override
											public void onResponse(
													int stateCode, int cmdCode,
													int code, String msg,
													CommonInfo commoninfo) {
												switch (stateCode) {
												case 4: {

													if (code == 0
															&& commoninfo != null) {
														CommonInfoManager commoninfoManager = Singlton
																.getInstance(CommonInfoManager.class);
														// A missing currency is filled with the manager's
														// default before the info is stored.
														if (commoninfo
																.getCurrency() == null) {
															commoninfo
																	.setCurrency(commoninfoManager
																			.getDefaultMonetaryUnit());
														}
														try {
															SharePreferenceUtils SP = new SharePreferenceUtils(
																	ApplicationConfig.context,
																	userId);
															// On registration, the server's unit length is
															// replaced by the UnitManager default, so the saved
															// standard and setCurrentUnitRe below both get the
															// same value. For example, if the server sends "2"
															// and the default is "1", both get 1. Otherwise the
															// server value is parsed.
															if (isregist) {
																commoninfo
																		.setUnit_length(UnitManager
																				.getInstance()
																				.getDefaultUnitLength());
																SP.setUnitStandards(
																		Integer.parseInt(UnitManager
																				.getInstance()
																				.getDefaultUnitLength()));
															} else {
																SP.setUnitStandards(
																		Integer.parseInt(commoninfo
																				.getUnit_length()));
															}
															// Runs only if the save above did not throw, because
															// both calls parse the same string. A non-numeric
															// unit length raises NumberFormatException, which is
															// caught below and skips both unit updates.
															UnitManager.getInstance()
																	.setCurrentUnitRe(
																			Integer.parseInt(commoninfo
																					.getUnit_length()));
														} catch (Exception e) {
															e.printStackTrace();
														}
														// Sits outside the try, so the common info is stored
														// even when the unit parsing failed.
														commoninfoManager
																.setCommonInfos(commoninfo);
													}
												}
													break;
												default:
													break;
												}
											}
										});
								//卖家版中我的里没有隐私设置
								//得到后台隐私设置数据
								if(!ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
									// 我的——》隐私设置
									PrivacyInterface privacyInterface = new PrivacyInterface(
											ApplicationConfig.context);
									privacyInterface
											.getUserPricon(new HttpResponseEntityCallBack<PrivacyInfo>() {
												@Override
												public void onResponse(
														int stateCode,
														int cmdCode,
														int code, String msg,
														PrivacyInfo privacyInfo) {
													switch (stateCode) {
													case 4: {
														if (code == 0
																&& privacyInfo != null) {
															PrivacyInfoManager privacyinfoManager = Singlton
																	.getInstance(PrivacyInfoManager.class);
															privacyinfoManager
																	.setPrivacyInfos(privacyInfo);
														}
													}
													break;
													default:
														break;
													}
												}
											});
									// Inside the seller check, so the seller app never pushes the
									// default unit length to the server, even after registration.
									if (isregist) {
										// 首次注册设置默认公英制
										CommonInterface commonInterface1 = new CommonInterface(
												ApplicationConfig.context);
										commonInterface1.setDefaultUnitLength();
									} 
								}
								
								OrderLogic logic = new OrderLogic(
										ApplicationConfig.context);
								logic.loginSynCart(); // 同步购物车
								
								// Fires as soon as the follow-up requests have been started,
								// without waiting for their callbacks. Listeners can therefore see
								// "0" before common info, privacy info or friends have arrived.
								LoginLogic.this.fireEvent(LOGIN_CALL_BACK_ID,
										new Object[] { code + "" });
								
							} catch (Exception e) {
								// Any exception during the setup above reports "-1" instead of the
								// server's code, even though the server accepted the login.
								LoginLogic.this.fireEvent(LOGIN_CALL_BACK_ID,
										new Object[] { -1 + "" });
							}

						} else {
							LoginLogic.this.fireEvent(LOGIN_CALL_BACK_ID,
									new Object[] { code + "" });
						}
					}
				});
	}

	/**
	 * 第三方登陆
	 * 
	 * @param open_id
	 * @param type
	 * @param access_token
	 */
	public void third(String open_id, String type, String access_token) {
		// Runs the same follow-up as login, except that archives are not cleared, no shown account
		// is set, and units always come from the server.
		registInterface = new RegistInterface(ApplicationConfig.context);
		registInterface.thirdLogin(open_id, type, access_token,
				new HttpResponseEntityCallBack<JSONObject>() {

					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg, JSONObject result) {

						if (stateCode == 4
								&& code == 0 && result != null) {

							// 得到个人信息
							UserInfoManager userInfoManager = Singlton
									.getInstance(UserInfoManager.class);
							userInfoManager.setLoginUserInfo(result);

							// 刷新车档
							VehicleLogic vehicleLogic = Singlton
									.getInstance(VehicleLogic.class);
							if (vehicleLogic != null) {
								vehicleLogic.queryCarArchive();
							}

							if (!ApplicationConfig.APP_ID
									.equals(ApplicationConfig.SELLER_APP_ID)) {
								// 会员联系人
								FriendsManager friendsManage = Singlton
										.getInstance(FriendsManager.class);
								if (friendsManage != null) {
									friendsManage
											.getFriendsFromNet(ApplicationConfig.context);
								}

							}

							// 切换时区、
							TimeZoneLogic timeZoneLogic = TimeZoneLogic
									.getInstance(ApplicationConfig.context);
							timeZoneLogic.saveTimeZone();

							// 得到后台公英制
							final String userId = userInfoManager.getUserId();
							CommonInterface commonInterface = new CommonInterface(
									ApplicationConfig.context);
							commonInterface
									.getCommonInfo(new HttpResponseEntityCallBack<CommonInfo>() {
										@Override
										public void onResponse(int stateCode,
												int cmdCode, int code,
												String msg,
												CommonInfo commoninfo) {
											switch (stateCode) {
											case 4:

												if (code == 0
														&& commoninfo != null) {
													CommonInfoManager commoninfoManager = Singlton
															.getInstance(CommonInfoManager.class);
													if (commoninfo.getCurrency() == null) {
														commoninfo
																.setCurrency(commoninfoManager
																		.getDefaultMonetaryUnit());
													}
													try {
														SharePreferenceUtils SP = new SharePreferenceUtils(
																ApplicationConfig.context,
																userId);
														// Third-party login always uses the server's unit
														// length. A non-numeric value is caught and skips
														// both unit updates, but the common info is still
														// stored.
														SP.setUnitStandards(Integer.parseInt(commoninfo
																.getUnit_length()));
														UnitManager.getInstance()
																.setCurrentUnitRe(
																		Integer.parseInt(commoninfo
																				.getUnit_length()));
													} catch (Exception e) {
														e.printStackTrace();
													}
													commoninfoManager
															.setCommonInfos(commoninfo);
												}
												break;
											default:
												break;
											}
										}
									});
							// 我的——》隐私设置
							//卖家版中我的里没有隐私设置
							//得到后台隐私设置数据
							if(!ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
								PrivacyInterface privacyInterface = new PrivacyInterface(
										ApplicationConfig.context);
								privacyInterface
										.getUserPricon(new HttpResponseEntityCallBack<PrivacyInfo>() {
											@Override
											public void onResponse(
													int stateCode, int cmdCode,
													int code, String msg,
													PrivacyInfo privacyInfo) {
												switch (stateCode) {
												case 4:
													if (code == 0
															&& privacyInfo != null) {
														PrivacyInfoManager privacyinfoManager = Singlton
																.getInstance(PrivacyInfoManager.class);
														privacyinfoManager
																.setPrivacyInfos(privacyInfo);
													}
													break;
												default:
													break;
												}
											}
										});
							}
							
							//同步购物车
							OrderLogic logic = new OrderLogic(
									ApplicationConfig.context);
							logic.loginSynCart(); // 同步购物车
						}

						// Placed outside the success branch, so it fires on both success and
						// failure with the server's code. There is no catch around the setup here,
						// so "-1" is never reported from this path.
						LoginLogic.this.fireEvent(LOGIN_CALL_BACK_ID,
								new Object[] { code + "" });

					}
				});
	}

	/**
	 * Releases the interfaces kept from the most recent login and third calls. Either field is
	 * still null if that method never ran.
	 */
	public void onDestory() {
		if (loginInterface != null) {
			loginInterface.destroy();
		}
		if (registInterface != null) {
			registInterface.destroy();
		}
	}

}
