/*
 * Handles the server reply to a request that activates a connector for the current car, or
 * replaces the car's connector with a new serial number. On success it clears the stored files and
 * config of the old serial when replacing, and writes the new serial into the current car record.
 * It then saves and reloads the car archive and broadcasts configfile_download_finish, and a
 * positive hongbao value leads to fetching a red-packet URL and opening it. Every other outcome
 * shows a toast chosen by the result code and dismisses the progress dialog.
 */
package com.renvenix.golo3.car.connector.callback;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.message.BaseResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivateConnectorCallback implements HttpResponseEntityCallBack<BaseResult> {
	private Context context;
	/**
	 * Serial number to assign to the current car once the server reports success.
	 */
	private String serial_no;
	/**
	 * True for a replacement. It selects the replace messages and the cleanup of the old serial's
	 * files and settings.
	 */
	private boolean isReplace;

	public ActivateConnectorCallback(Context context, String serial_no, boolean isReplace) {
		this.context = context;
		this.serial_no = serial_no;
		this.isReplace = isReplace;
	}

	private void toastMsg(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Handles the activation (or replacement) result of a connector.
	 * <BR><B>0</B> success
	 * <BR><B>383, 655</B> password error
	 * <BR><B>605</B> activation failed
	 * <BR><B>606</B> activation type does not match the version
	 * <BR><B>651</B> connector already activated
	 * <BR><B>658</B> connector does not exist
	 * <BR><B>659</B> connector activated by another user
	 */
	@Override
	public void onResponse(int stateMessage, int cmdCode, int responseCode, String serverTimestamp, final BaseResult result) {
		// Result codes are read only when stateMessage is 4. Any other state shows a failure
		// toast and closes the progress dialog.
		if (stateMessage == 4) {
			switch (result.getCode()) {
			case 0:
				CarCord currCar = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
				if(isReplace){
					toastMsg(context.getString(R.string.replace_connector_success));
					// The old serial must be read before setSerial_no below overwrites it, or the
					// cleanup would target the new connector's data.
					String oldSerialNo = currCar.getSerial_no();
					Utils.deleteFolder(ConnectorManagerInterface.getDownloadPath(oldSerialNo));
					VehicleConfigTools.saveConfigFilePath(oldSerialNo, null);
					VehicleConfigTools.saveConfigSuccessState(oldSerialNo, false);
					VehicleConfigTools.saveLocateConfigFileInfo(oldSerialNo, null);
					VehicleConfigTools.saveOBDFilePath(oldSerialNo, null);
				}else{
					toastMsg(context.getString(R.string.activate_success));
				}
				currCar.setSerial_no(serial_no);
				Singlton.getInstance(VehicleLogic.class).updateCarCarArchiveSql(currCar);
				Singlton.getInstance(VehicleLogic.class).queryCarArchive();
				// The broadcast is sent only after the new serial is saved and the archive reload
				// is requested.
				context.sendBroadcast(new Intent("configfile_download_finish"));
				
				if (!CommonUtils.isEmpty(result.getHongbao())) {
					// The hongbao string is parsed as a double and truncated toward zero: "12.8"
					// gives 12, while "0.5" passes the check but becomes 0 in the cast.
					double integral = Double.valueOf(result.getHongbao());
					if (integral > 0)
						showTimeRedPackage((int) integral);
				}
				break;
			case 383:
			case 655:
				toastMsg(context.getString(R.string.password_error));
				GoloProgressDialog.dismissProgressDialog(context);
				break;
			case 605:
				toastMsg(context.getString(R.string.connector_activate_failed));
				GoloProgressDialog.dismissProgressDialog(context);
				break;
			case 606:
				toastMsg(context.getString(R.string.connector_version_error));
				GoloProgressDialog.dismissProgressDialog(context);
				break;
			case 651:
				toastMsg(context.getString(R.string.connector_already_actiivated));
				GoloProgressDialog.dismissProgressDialog(context);
				break;
			case 658:
				toastMsg(context.getString(R.string.connector_no_exist));
				GoloProgressDialog.dismissProgressDialog(context);
				break;
			case 659:
				toastMsg(context.getString(R.string.connector_already_activated_by_other));
				GoloProgressDialog.dismissProgressDialog(context);
				break;
			default:
				// Unlisted codes get a message that depends on whether this was a replacement or a
				// first activation.
				if (isReplace)
					toastMsg(context.getString(R.string.replace_connector_failed));
				else
					toastMsg(context.getString(R.string.connector_activate_failed));
				GoloProgressDialog.dismissProgressDialog(context);
				break;
			}
		} else {
			if (isReplace)
				toastMsg(context.getString(R.string.replace_connector_failed));
			else
				toastMsg(context.getString(R.string.load_data_failed));
			GoloProgressDialog.dismissProgressDialog(context);
		}
	}

	/**
	 * Asks the config service for the red-packet address, then appends the URL-encoded title and
	 * the amount. The title is built from the current time as "MM-dd HH:mm", and the red packet is
	 * opened with the unencoded title. When no address comes back, nothing is shown.
	 */
	private void showTimeRedPackage(final int price) {
		InterfaceDao dao = new InterfaceDao();
		dao.requetConfigUrl(InterfaceConfig.GET_RED_PACKAGE_ADDRESS, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				if (url == null)
					return;
				String time = DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis() / 1000, "MM-dd HH:mm");
				try {
					url += "&title=" + URLEncoder.encode(String.format(context.getString(R.string.register_golobox_honbao), time), "UTF-8") + "&amount=" + price;
					MessageTool.StartRedPackage(String.format(context.getString(R.string.register_golobox_honbao), time), url, String.valueOf(price), null, 1, null, null, null, null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void searchActionFaile() {
			}
		});
	}
}
