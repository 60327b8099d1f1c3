/*
 * Lets the user set up, view, cancel and delete a third-party WiFi network for the device
 * identified by serialNo. Commands go to the device over the GoloWifiSettings socket task, and
 * saved networks, version checks and online status come from HTTP calls through
 * CarArchivesInterface and TrackInterface. The host activity calls onQueryWiFiPwdCallback when the
 * page is shown and onRightClick for its title buttons. Socket answers come back through onSuccess
 * and onConnectStatus, and VehicleLogic event 55 delivers the device IP. The shared field type is
 * pushed to the activity's resetTitleRight after most state changes, and isquery and isupdateip
 * decide whether failures are shown and whether an IP is applied.
 */
package com.renvenix.golo3.car.connector.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.WiFiFlowManagerActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.WiFiThirdPartyEntity;
import com.renvenix.golo3.interfaces.car.connector.interfaces.GoloWifiSettings;
import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterface;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiThirdPartyFragment extends Fragment implements View.OnClickListener,
		WiFiFlowManagerActivity.QueryWiFiPwdCallback {
	/**
	 * serialNo is used for HTTP calls; socket commands use serialNosocket, which init sets to
	 * oldserialNo when that is non-empty and to serialNo otherwise.
	 */
	private String serialNo, oldserialNo;
	/**
	 * When false, onRightClick only shows a no-authority toast and changes nothing.
	 */
	private boolean belong;
	private ClearEditText editWifiName, editWifiPwd;
	private RadioButton raidoLong, radioTemporary;
	/**
	 * Sent as its decimal string in switchNetModel and in the "permanent" JSON field; a value of 1
	 * also makes onSuccess store the network through AddOrUpdateWiFi.
	 */
	private int isStageEffect = 0;// 生效方式，0:临时生效，1:长期生效
	/**
	 * Set true only by the event 55 handler and false by the cancel branch of onSuccess; it picks
	 * what the link button does and whether sendNoWifiMsg acts.
	 */
	private boolean isConnectedWiFi = false;// 是否连接上wifi
	private LinearLayout layContact, layState;
	private ImageView imgState;
	private TextView txtState, txtWifiName, txtWifiPwd, txtStageEffect;
	private Button btnIsLink;
	/**
	 * Set true only by a cmdCode 4 / errorCode 22 answer; onConnectStatus treats status 1000 with
	 * this still false as a failed connection.
	 */
	private boolean enabledGolo = false;
	/**
	 * Becomes true once the first version response arrives, even on failure, so later page visits
	 * skip the version check and query the password directly.
	 */
	private boolean isFirst = false;
	private NormalDialog dialog;
	private NormalDialog dialogreming;
	private VehicleLogic vehicleLogic;
	private CarArchivesInterface carArchivesInterface;
	private GoloWifiSettings wifiSettingTask;
	/**
	 * Mode passed to resetTitleRight: 1 while the edit form is shown, 2 while a saved network is
	 * shown or after a cancel, 0 otherwise; while 2, failure results are ignored.
	 */
	private int type = 1;
	private boolean isquerwifipwd = false;
	/**
	 * Last network saved, queried or listed; the delete and edit buttons reuse these values.
	 */
	private String wifiName = "", wifiPwd = "";
	/**
	 * Only queryWiFiPassword sets this to 1; other commands set 0 so their failures do not raise
	 * the reconnect dialog.
	 */
	private int isquery = 1;
	/**
	 * Makes GetWiFiList run only after the first cmdCode 4 / errorCode 22 answer, not after later
	 * ones.
	 */
	private boolean isSuccessCon = false;
	/**
	 * Stops event 55 from applying the same IP twice; most user actions and socket results clear
	 * it so the next IP event is handled again.
	 */
	private boolean isupdateip = false;
	private String serialNosocket;

	private TrackInterface trackInterface;
	private Dialog otherdialog;

	/**
	 * Must be called before the fragment handles any click or callback, because every socket
	 * command reads wifiSettingTask and serialNosocket.
	 */
	public void init(String serialNo, String oldserialNo, boolean belong, GoloWifiSettings wifiSettingTask) {
		this.serialNo = serialNo;
		this.oldserialNo = oldserialNo;
		this.belong = belong;
		this.wifiSettingTask = wifiSettingTask;
		serialNosocket = serialNo;
		if (!CommonUtils.isEmpty(oldserialNo))
			serialNosocket = oldserialNo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WiFiFlowManagerActivity) getActivity()).setWiFiPwdCallback(this);
		vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		vehicleLogic.addEventListener(vehicleLogicListener, new int[] { 55 });
		carArchivesInterface = new CarArchivesInterface(getActivity());
		trackInterface = new TrackInterface(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wifi_thirdparty_fragment, container, false);
		initUI(view);
		return view;
	}

	/**
	 * 初始化UI
	 * 
	 * @param view
	 */
	private void initUI(View view) {
		// Both panels start hidden until a version, list or query result decides which one to
		// show; the temporary radio starts checked to match isStageEffect 0.
		layContact = (LinearLayout) view.findViewById(R.id.lay_contact_wifi);
		layState = (LinearLayout) view.findViewById(R.id.lay_state_wifi);
		editWifiName = (ClearEditText) view.findViewById(R.id.wifi_name);
		editWifiPwd = (ClearEditText) view.findViewById(R.id.wifi_pwd);
		raidoLong = (RadioButton) view.findViewById(R.id.rdbtn_long_term);
		raidoLong.setOnClickListener(this);
		radioTemporary = (RadioButton) view.findViewById(R.id.rdbtn_temporary);
		radioTemporary.setOnClickListener(this);
		raidoLong.setChecked(false);
		radioTemporary.setChecked(true);
		imgState = (ImageView) view.findViewById(R.id.img_state);
		txtState = (TextView) view.findViewById(R.id.txt_state);
		txtWifiName = (TextView) view.findViewById(R.id.txt_wifi_name);
		txtWifiPwd = (TextView) view.findViewById(R.id.txt_wifi_pwd);
		txtStageEffect = (TextView) view.findViewById(R.id.txt_stage_effect);
		btnIsLink = (Button) view.findViewById(R.id.btn_link_or_unlink_wifi);
		btnIsLink.setOnClickListener(this);
		layContact.setVisibility(View.GONE);
		layState.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The two radio buttons are kept exclusive here by hand, with isStageEffect following
		// whichever one is checked.
		switch (v.getId()) {
		case R.id.rdbtn_long_term:
			if (raidoLong.isChecked()) {
				isStageEffect = 1;
				radioTemporary.setChecked(false);
			}
			break;
		case R.id.rdbtn_temporary:
			if (radioTemporary.isChecked()) {
				isStageEffect = 0;
				raidoLong.setChecked(false);
			}
			break;
		case R.id.btn_link_or_unlink_wifi:
			// When connected, the button sends mode "1" with isquery 0, so a failure does not
			// raise the reconnect dialog; otherwise it first checks the phone network and the
			// device status.
			if (isConnectedWiFi) {
				isquerwifipwd = true;
				isquery = 0;
				wifiSettingTask.switchNetModel("1", null, serialNosocket, null, null);
			} else {
				// 判断手机网络和网络金融宝子是否在线
				getMycarTrackGpsData();
			}
			isupdateip = false;
			break;
		}
	}

	public void onSuccess(GoloWiFiBean result) {
		// Any socket answer ends the progress dialog first; the branches then act on cmdCode and
		// errorCode.
		GoloProgressDialog.dismissProgressDialog(getActivity());
		if (result.getCmdCode() == 4
				&& result.getErrorCode() == 22) {
			enabledGolo = true;
			type = isConnectedWiFi ? 0 : 1;
			((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);

			// isSuccessCon limits the saved-network list request to the first enabled answer.
			if (!isSuccessCon) {
				GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);
				isSuccessCon = true;
				GetWiFiList();
			}
		} else {
			// 第三方wifi控制相关
			if (result.getCmdCode() == 12) {
				// For cmdCode 12, errorCode 0 reports a change, 1 resets to unlinked, 2 carries
				// queried networks and 3 clears the current one.
				if (result.getErrorCode() == 0) {
					// Only a long-term setting is also stored on the server; a temporary one is
					// only reported by the reminder dialog.
					if (isStageEffect == 1) {
						AddOrUpdateWiFi(wifiName, wifiPwd);
					}
					showDialogRemind(getString(R.string.third_party_wifi_time_remind));
					isupdateip = false;
				} else if (result.getErrorCode() == 1) {
					Toast.makeText(getActivity(), getString(R.string.cancelled_third_party_wifi), Toast.LENGTH_SHORT)
							.show();
					layContact.setVisibility(View.GONE);
					layState.setVisibility(View.VISIBLE);
					imgState.setImageResource(R.drawable.third_party_wifi_unconnected);
					txtState.setText(getActivity().getString(R.string.third_party_wifi_unlink));
					txtState.setTextColor(getResources().getColor(R.color.darkgrey));
					btnIsLink.setText(getActivity().getString(R.string.third_party_wifi_im_link));
					btnIsLink.setBackgroundResource(com.renvenix.golo3.map.R.drawable.green_btn_bg);
					// 恢复默认wifi控制IP
					wifiSettingTask.setWiFiIP("");
					SharePreferenceUtils.getInstance().setThirdPartyWiFiIp("");
					SharePreferenceUtils.getInstance().setThirdPartyWiFiName("");
					isConnectedWiFi = false;
					type = 2;
					((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
					isupdateip = false;
				} else if (result.getErrorCode() == 2) {
					// Only the first entry is used; its "mark" value "1" selects long-term, and
					// any other value or a missing key selects temporary.
					List<HashMap<String, String>> wifiList = result.getWifiList();
					if (wifiList != null && wifiList.size() > 0) {
						// 通过金融宝子查询WiFi信息成功后，需要执行保存或者修改数据库中数据操作。
						txtWifiName.setText(wifiList.get(0).get("ssid"));
						txtWifiPwd.setText(wifiList.get(0).get("password"));
						wifiName = wifiList.get(0).get("ssid");
						wifiPwd = wifiList.get(0).get("password");
						if ("1".equals(wifiList.get(0).get("mark"))) {
							txtStageEffect.setText(getActivity().getString(R.string.long_term));
							isStageEffect = 1;
							raidoLong.setChecked(true);
							radioTemporary.setChecked(false);
						} else {
							txtStageEffect.setText(getActivity().getString(R.string.temporary));
							isStageEffect = 0;
							raidoLong.setChecked(false);
							radioTemporary.setChecked(true);
						}
						if (isStageEffect == 1) {
							AddOrUpdateWiFi(wifiName, wifiPwd);
						}
						type = 0;
						((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
					}
				} else if (result.getErrorCode() == 3) {
					// DeleteWiFi gets the name before the field is cleared below; its final
					// parameter keeps the old value for the background request.
					DeleteWiFi(wifiName);
					wifiName = "";
					wifiPwd = "";
					isStageEffect = 0;
					txtWifiName.setText(wifiName);
					txtWifiPwd.setText(wifiPwd);
					txtStageEffect.setText(wifiName);
					Toast.makeText(getActivity(), getString(R.string.third_party_delete), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any other cmdCode counts as a failed connection, except while a saved network is
				// shown (type 2).
				if (type == 2) {
					return;
				}
				if (isquery == 1) {
					showDialog(getString(R.string.reconnect_wifi_hint));
				}
				enabledGolo = false;
				SharePreferenceUtils.getInstance().setThirdPartyWiFiName("");
				type = 0;
				((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
				isupdateip = false;
			}
		}
	}

	public void onConnectStatus(int statusCode, String msg) {
		// Status -1 is handled like a failed socket answer. Status 1000 only counts as failure
		// when no enabled answer (cmdCode 4 / errorCode 22) has arrived.
		GoloProgressDialog.dismissProgressDialog(getActivity());
		if (statusCode == -1) {
			if (type == 2) {
				return;
			}
			if (isquery == 1) {
				showDialog(getString(R.string.reconnect_wifi_hint));
			}
			enabledGolo = false;
			SharePreferenceUtils.getInstance().setThirdPartyWiFiName("");
			type = 0;
			((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
			isupdateip = false;
		} else if (statusCode == 1000) {// socket都连接上了
			if (type != 2) {
				if (!enabledGolo) {// 在未收到成功的状态时判断断开连接
					enabledGolo = false;
					if (isquery == 1) {
						showDialog(getString(R.string.reconnect_wifi_hint));
					}
					SharePreferenceUtils.getInstance().setThirdPartyWiFiName("");
					type = 0;
					((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
					isupdateip = false;
				}
			}
		}
	}

	/**
	 * 查询密码回调
	 */
	@Override
	public void onQueryWiFiPwdCallback(int position) {
		// Stops the socket task when position matches a device-specific index: 3 if recharge is
		// shown and 2 if hidden for non-Golo6 devices, 2 if shown and 1 if hidden for Golo6
		// devices.
		boolean isRechargeHidden = ((WiFiFlowManagerActivity) getActivity()).isRechargeHidden();
		if (!Utils.isGolo6(serialNo)) {
			if (position == (!isRechargeHidden ? 3 : 2)) {
				wifiSettingTask.stop();
			}
		} else {
			if (position == (isRechargeHidden ? 1 : 2)) {
				wifiSettingTask.stop();
			}
		}

		// The first visit checks the version and lists saved networks; later visits go straight to
		// the password query.
		if (isFirst) {
			queryWiFiPassword();
		} else {
			getVersion();
			GetWiFiList();
		}
	}

	/**
	 * 按钮单击回调
	 */
	@Override
	public void onRightClick(int index) {
		// Index 0 saves the form, 1 deletes the current network and 2 opens the edit form.
		if (!belong) {
			Toast.makeText(getActivity(), R.string.no_authority_modify, Toast.LENGTH_LONG).show();
		} else {
			if (index == 0) {
				// 保存按钮
				if (CommonUtils.isEmpty(editWifiName.getText().toString())) {
					Toast.makeText(getActivity(), getString(R.string.pl_third_party_wifi_name), Toast.LENGTH_SHORT)
							.show();
				} else {
					GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_sending);
					wifiName = editWifiName.getText().toString();
					wifiPwd = editWifiPwd.getText().toString();
					// 保存wifi，配置networkmgr参数，决定是有线还是无线
					isupdateip = false;
					isquerwifipwd = true;
					isquery = 0;
					// Mode "0" sends the typed name and password with the chosen effect; the
					// answer returns as cmdCode 12 in onSuccess.
					wifiSettingTask.switchNetModel("0", "" + isStageEffect, serialNosocket, wifiName, wifiPwd);
				}
			} else if (index == 1) {
				// Delete is only sent when a network name is known; otherwise the button does
				// nothing.
				if (!CommonUtils.isEmpty(wifiName)) {
					// socket服务，删除所有的wifi配置项
					isquery = 0;
					wifiSettingTask.switchNetModel("3", null, serialNosocket, wifiName, wifiPwd);
					isupdateip = false;
				}
			} else if (index == 2) {
				layContact.setVisibility(View.VISIBLE);
				layState.setVisibility(View.GONE);
				editWifiName.setText(wifiName);
				editWifiPwd.setText(wifiPwd);
				// Prefills the edit form from the current network so saving without changes
				// resends the same values.
				if ("1".equals("" + isStageEffect)) {
					raidoLong.setChecked(true);
					radioTemporary.setChecked(false);
				} else {
					raidoLong.setChecked(false);
					radioTemporary.setChecked(true);
				}
				isupdateip = false;
				type = 1;
				((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
			}
		}
	}

	private boolean isNetwork = false;

	private boolean isGoloBoxWork = false;

	/**
	 * Records whether the phone has network access, then asks the server for the device's live
	 * status. Every response path, except a detached fragment, ends in showStateDialog.
	 */
	private void getMycarTrackGpsData() {
		if (Utils.isNetworkAccessiable(GoloApplication.context)) {
			isNetwork = true;
		} else {
			isNetwork = false;
		}

		GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);

		trackInterface.getMycarTrackGpsData(serialNo, new HttpResponseEntityCallBack<TrackRealTimeGpsInfo>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg,
					TrackRealTimeGpsInfo trackRealTimeGpsInfo) {
				GoloProgressDialog.dismissProgressDialog(getActivity());
				if (isAdded()) {
					if (code == 0) {
						if (trackRealTimeGpsInfo != null) {
							String states = trackRealTimeGpsInfo.getStatus();
							// Only a status of "1" counts as the device working; a null body or a
							// non-zero code counts as not working.
							if ("1".equals(states)) {
								isGoloBoxWork = true;
								showStateDialog();
							} else {
								isGoloBoxWork = false;
								showStateDialog();
							}
						} else {
							isGoloBoxWork = false;
							showStateDialog();
						}
					} else {
						isGoloBoxWork = false;
						showStateDialog();
					}
				}
			}
		});
	}

	/**
	 * 获取金融宝子版本号
	 */
	private void getVersion() {

		// The version string is split on "-", and its third part decides support; for "a-b-c",
		// Utils.isSupprotWiFi receives "c". With fewer than three parts only the progress dialog
		// is closed.
		GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);

		carArchivesInterface.GetWiFiDeviceVersion(serialNo, new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
				if (isAdded()) {
					GoloProgressDialog.dismissProgressDialog(getActivity());
					isFirst = true;
					if (code == 0) {
						if (!CommonUtils.isEmpty(result)) {
							String[] str = result.toString().split("-");
							if (str.length >= 3) {
								if (Utils.isSupprotWiFi(str[2], serialNo)) {
									queryWiFiPassword();
								} else {
									type = 0;
									((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
									layContact.setVisibility(View.GONE);
									layState.setVisibility(View.GONE);
									showDialogRemind(getString(R.string.third_party_link_wifi_nosupport));
								}
							}
						} else {
							// An empty version or a failed request falls back to the edit form
							// instead of blocking the user.
							type = 1;
							((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
							layContact.setVisibility(View.VISIBLE);
							layState.setVisibility(View.GONE);
						}
					} else {// 从服务器得到最新版本失败
						type = 1;
						((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
						layContact.setVisibility(View.VISIBLE);
						layState.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 查询密码
	 */
	private void queryWiFiPassword() {
		// Runs on a pool thread. It resets enabledGolo so that a later status 1000 requires a new
		// enabled answer, and sets isquery 1 so that failures raise the reconnect dialog.
		GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);

		ThreadPoolManager.getInstance(getClass().getName()).startTaskThread(new Runnable() {
			@Override
			public void run() {
				if (!Thread.currentThread().isInterrupted()) {
					enabledGolo = false;
					isquerwifipwd = true;
					isquery = 1;
					wifiSettingTask.queryWiFiPassword(serialNosocket);
				}
			}
		});
	}

	/**
	 * 添加或者更新WiFi
	 * 
	 * @param wifiName
	 * @param wifiPwd
	 */
	private void AddOrUpdateWiFi(String wifiName, String wifiPwd) {

		// The response is not acted on; the UI has already been updated before this call.
		carArchivesInterface.AddOrUpdateWiFi(serialNo, wifiName, wifiPwd, new HttpResponseCallBack() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg) {
				if (isAdded()) {
					if (code != 0) {
					}
				}
			}
		});

	}

	/**
	 * 批量查询absolue里的wifi
	 */
	private void GetWiFiList() {

		// Each entry overwrites the shown fields, so the last entry wins, and every listed network
		// is shown as long-term.
		carArchivesInterface.GetWiFiList(serialNo, new HttpResponseEntityCallBack<List<WiFiThirdPartyEntity>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<WiFiThirdPartyEntity> result) {
				if (isAdded()) {
					if (code == 0) {
						if (result != null && result.size() > 0) {
							for (int i = 0; i < result.size(); i++) {
								txtWifiName.setText(result.get(i).getWifi_name());
								txtWifiPwd.setText(result.get(i).getWifi_password());
								txtStageEffect.setText(getActivity().getString(R.string.long_term));
								wifiName = result.get(i).getWifi_name();
								wifiPwd = result.get(i).getWifi_password();
								isStageEffect = 1;
							}
							layContact.setVisibility(View.GONE);
							layState.setVisibility(View.VISIBLE);
							type = 2;
							((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
						} else {// 没有保存过wifi
							type = 1;
							((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
							layContact.setVisibility(View.VISIBLE);
							layState.setVisibility(View.GONE);
						}
					} else {// 获取WiFi列表失败
						type = 1;
						((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
						layContact.setVisibility(View.VISIBLE);
						layState.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 删除absolue里的wifi
	 */
	private void DeleteWiFi(final String wifiName) {

		// The delete request is started from a pool thread; its response is not acted on.
		ThreadPoolManager.getInstance(getClass().getName()).startTaskThread(new Runnable() {
			@Override
			public void run() {
				if (!Thread.currentThread().isInterrupted()) {
					carArchivesInterface.DeleteWiFi(serialNo, wifiName, new HttpResponseCallBack() {
						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg) {
							if (isAdded()) {
								if (code != 0) {
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 
	 * 通过金融宝子修改WiFi
	 */
	private void carControlServiceConfig() {
		// Uses the text shown in the state panel, not the edit form, and does nothing when that
		// name is empty. For example, name "Home", password "x" and isStageEffect 1 give
		// {"21":{"name":"Home","password":"x","permanent":"1"}}.
		if (!CommonUtils.isEmpty(txtWifiName.getText().toString())) {
			wifiName = txtWifiName.getText().toString();
			wifiPwd = txtWifiPwd.getText().toString();

			JSONObject object = new JSONObject();
			JSONObject objectchild = new JSONObject();
			try {
				objectchild.put("name", wifiName);
				objectchild.put("password", wifiPwd);
				objectchild.put("permanent", "" + isStageEffect);
				object.put("21", objectchild);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);

			carArchivesInterface.CarControlServiceConfig(serialNo, object.toString(), new HttpResponseCallBack() {

				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg) {
					GoloProgressDialog.dismissProgressDialog(getActivity());
					if (isAdded()) {
						if (code == 0) {
							showDialogRemind(getString(R.string.third_party_wifi_time_remind));
						} else {
							// On failure the status dialog is shown again so the user can retry.
							Toast.makeText(getActivity(), getString(R.string.third_party_link_wifi_fail),
									Toast.LENGTH_SHORT).show();
							showStateDialog();
						}
					}
				}
			});
		}
	}

	/**
	 * 提示dialog
	 */
	private void showDialog(String str) {
		// Only one reconnect dialog exists at a time; a visible one is dismissed before the new
		// one replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new NormalDialog(getActivity(), null, str, getString(R.string.gre_cancel),
				getString(R.string.immediately_connect));
		dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {
			@Override
			public void rightClick() {
				dialog.dismiss();

				// Opens the system WiFi settings and finishes the host activity, so the flow
				// restarts after the user reconnects.
				getActivity().startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
				GoloActivityManager.create().finishActivity(getActivity());

			}

			@Override
			public void leftClick() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 提示dialog
	 */
	private void showDialogRemind(String str) {
		if (dialogreming != null && dialogreming.isShowing()) {
			dialogreming.dismiss();
		}

		dialogreming = new NormalDialog(getActivity(), null, str, getString(R.string.gre_cancel),
				getString(R.string.confirm));
		// The cancel button is hidden, so this dialog only offers confirm.
		dialogreming.getCancelButton().setVisibility(View.GONE);
		dialogreming.setClickItemListen(new NormalDialog.OnClickItemListen() {
			@Override
			public void rightClick() {
				dialogreming.dismiss();
			}

			@Override
			public void leftClick() {
				dialogreming.dismiss();
			}
		});
	}

	/**
	 * Show dialog
	 */
	private void showStateDialog() {
		// A new dialog is only built when none is showing, so repeated checks do not stack
		// dialogs.
		if (otherdialog == null || !otherdialog.isShowing()) {
			otherdialog = new Dialog(getActivity());
			View winView = LayoutInflater.from(getActivity()).inflate(R.layout.input_other_wifi, null);

			TextView phone_link = (TextView) winView.findViewById(R.id.phone_link);
			TextView golo_link = (TextView) winView.findViewById(R.id.golo_link);

			if (isNetwork) {
				phone_link.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getActivity().getResources().getDrawable(R.drawable.diag_process_ok_b), null);
			} else {
				phone_link.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getActivity().getResources().getDrawable(R.drawable.diag_process_fail_b), null);
			}

			if (isGoloBoxWork) {
				golo_link.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getActivity().getResources().getDrawable(R.drawable.diag_process_ok_b), null);
			} else {
				golo_link.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getActivity().getResources().getDrawable(R.drawable.diag_process_fail_b), null);
			}

			Button cancle = (Button) winView.findViewById(com.renvenix.golo3.map.R.id.cancle);
			Button subimt = (Button) winView.findViewById(com.renvenix.golo3.map.R.id.ok);

			// The submit button proceeds only when both checks passed; otherwise it retries the
			// whole check through getMycarTrackGpsData.
			if (isNetwork && isGoloBoxWork) {
				subimt.setText(getString(R.string.car_go_ahead));
			} else {
				subimt.setText(getString(R.string.retry));
			}

			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					otherdialog.dismiss();
				}
			});

			subimt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					otherdialog.dismiss();
					if (isNetwork && isGoloBoxWork) {
						carControlServiceConfig();
					} else {
						getMycarTrackGpsData();
					}
				}
			});
			otherdialog.setCanceledOnTouchOutside(true);
			// requestWindowFeature has to come before setContentView, or Android throws.
			otherdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			otherdialog.setContentView(winView);
			otherdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			// The dialog is 90% of the screen width; for example, a width of 1080 gives 972.
			int width = WindowUtils.getScreenWidthAndHeight()[0] * 9 / 10;
			WindowManager.LayoutParams params = otherdialog.getWindow().getAttributes();
			params.width = width;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			otherdialog.getWindow().setAttributes(params);

			otherdialog.show();
		}
	}

	public void sendNoWifiMsg() {
		// Builds a local cmdCode 12 / errorCode 1 answer, so the cancel path in onSuccess runs
		// without a socket reply; it does nothing when not connected.
		if (isConnectedWiFi) {
			GoloWiFiBean bean = new GoloWiFiBean();
			bean.setCmdCode((byte) 12);
			bean.setErrorCode(1);
			onSuccess(bean);
		}
	}

	@Override
	public void onDestroy() {
		// Removes the listener so VehicleLogic no longer holds this fragment after it is
		// destroyed.
		if (vehicleLogic != null) {
			vehicleLogic.deleteEventListener(vehicleLogicListener);
		}
		super.onDestroy();
	}

	private EventListener vehicleLogicListener = new EventListener() {
		@Override
		public void onEvent(Event<?> event) {

			int cmdCode = event.getCmdCode();
			if (cmdCode == 55) {
				int eventCode = event.getStatusCode();
				switch (eventCode) {
				case 1:
					GoloProgressDialog.dismissProgressDialog(getActivity());
					String IP = (String) event.getResult();
					if (!CommonUtils.isEmpty(IP)) {
						String serial = IP.substring(0, 12);
						if (!CommonUtils.isEmpty(serial) && serial.equals(serialNo)) {
							if (!isupdateip) {
								isupdateip = true;
								String userIP = IP.substring(12, IP.length());
								// The full string, serial included, goes to preferences; only the
								// IP part goes to the socket task.
								SharePreferenceUtils.getInstance().setThirdPartyWiFiIp(IP);
								wifiSettingTask.setWiFiIP(userIP);
								Toast.makeText(ApplicationConfig.context,
										getString(R.string.third_party_contant_wifi), Toast.LENGTH_SHORT)
										.show();

								layContact.setVisibility(View.GONE);
								layState.setVisibility(View.VISIBLE);
								imgState.setImageResource(R.drawable.third_party_wifi_connected);
								txtState.setText(getString(R.string.third_party_wifi_link));
								txtState.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
								btnIsLink.setText(getString(R.string.third_party_unlink_wifi));
								btnIsLink.setBackgroundResource(com.renvenix.golo3.map.R.drawable.yellow_btn_bg);

								isquery = 0;
								// Mode "2" is sent once the new IP is applied, with isquery 0 so a
								// failure stays silent.
								wifiSettingTask.switchNetModel("2", null, serialNosocket, null, null);

								isConnectedWiFi = true;
								type = 0;
								((WiFiFlowManagerActivity) getActivity()).resetTitleRight(type);
							}
						} else {
							// An IP for another device clears the guard so a later matching event
							// is still applied.
							isupdateip = false;
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};
}
