/*
 * Collects a connector serial number and password typed by the user and sends either an activation
 * or a replacement request for the current car. onCreate registers the fragment with the host
 * ConnectorActivateActivity and reads the serial number and replace flag from the arguments.
 * initUI wires the click listeners and colours the hint text. On confirm, checkInput must pass and
 * a current car must exist before a progress dialog is shown and the request is sent with an
 * ActivateConnectorCallback. The activity can refill both fields later through onCallback.
 */
package com.renvenix.golo3.car.connector.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.car.connector.activity.GoloActivityVideoPlay;
import com.renvenix.golo3.car.connector.callback.ActivateConnectorCallback;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

public class ConnectorActivateInputFragment extends Fragment implements View.OnClickListener,
		ConnectorActivateActivity.ScanActivateFailedCallback {
	private ClearEditText cEditSerialNo, cEditPwd;
	private Button btnConfirm;
	private TextView txtConnectorActivateRemind, txtBuyNow;
	private ImageView imgActivate;
	private LinearLayout llBuyNow;
	/**
	 * Set only from the arguments and used only to prefill the serial field in the app-ID branch
	 * of initUI.
	 */
	private String serialNo;
	/**
	 * Chooses between the replace and activate requests on confirm, and is also passed to the
	 * response callback.
	 */
	private boolean isReplace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((ConnectorActivateActivity) getActivity()).setActivateFailedCallback(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing keys leave serialNo null and isReplace false.
			serialNo = bundle.getString("serialNo");
			isReplace = bundle.getBoolean("isReplace");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_connector_activate_input, container, false);
		initUI(view);
		return view;
	}

	private void initUI(View view) {
		cEditSerialNo = (ClearEditText) view.findViewById(R.id.cEditSerialNo);
		cEditPwd = (ClearEditText) view.findViewById(R.id.cEditPwd);
		btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		txtConnectorActivateRemind = (TextView) view.findViewById(R.id.txtConnectorActivateRemind);
		txtBuyNow = (TextView) view.findViewById(R.id.txtBuyNow);
		imgActivate = (ImageView) view.findViewById(R.id.imgActivate);
		llBuyNow = (LinearLayout) view.findViewById(R.id.llBuyNow);
		btnConfirm.setOnClickListener(this);
		txtBuyNow.setOnClickListener(this);
		// Only for this app ID: prefill any given serial, hide the hint text, show the image and
		// hide the buy-now row.
		if ("122".equals(ApplicationConfig.APP_ID)) {
			if (serialNo != null) {
				cEditSerialNo.setText(serialNo);
			}
			txtConnectorActivateRemind.setVisibility(View.GONE);
			imgActivate.setVisibility(View.VISIBLE);
			llBuyNow.setVisibility(View.GONE);
		}

		// 提示文字前三个字符标为黄色，其余标为灰色
		String connectorActivateRemind = txtConnectorActivateRemind.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(connectorActivateRemind);
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
		ForegroundColorSpan grayForegroundColorSpan = new ForegroundColorSpan(Color.GRAY);
		builder.setSpan(yellowSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Yellow covers [0, 3) and gray covers the rest, so for "Tip: scan" only "Tip" is yellow.
		// Styling runs even when the hint is hidden.
		builder.setSpan(grayForegroundColorSpan, 3, connectorActivateRemind.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		txtConnectorActivateRemind.setText(builder);
	}

	/**
	 * Checks in a fixed order and toasts only the first failure. For example, an 11-digit serial
	 * passes the empty check but fails the length check. The empty checks trim the input, but the
	 * format checks do not, so " 123456789012" is rejected as malformed.
	 */
	private boolean checkInput(String serialNo, String pwd) {
		if (serialNo.trim().equals("")) {
			Toast.makeText(getActivity(), R.string.connector_serialNo_input_hint, Toast.LENGTH_LONG).show();
		} else if (pwd.trim().equals("")) {
			Toast.makeText(getActivity(), R.string.connector_password_input_hint, Toast.LENGTH_LONG).show();
		} else if (!serialNo.matches("^\\d+$") || !(serialNo.length() == 12)) {
			Toast.makeText(getActivity(), R.string.connector_serialNo_input_error_hint, Toast.LENGTH_LONG).show();
		} else if (!pwd.matches("^\\d+$") || !(pwd.length() == 8)) {
			Toast.makeText(getActivity(), R.string.connector_password_input_error_hint, Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			// These locals shadow the serialNo field, so the typed value, not the argument, is
			// what gets sent.
			String serialNo = cEditSerialNo.getText().toString(), password = cEditPwd.getText().toString();
			if (checkInput(serialNo, password)) {
				VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
				// With no VehicleLogic or no current car, the click does nothing and shows no
				// message.
				if (vehicleLogic != null) {
					CarCord carCord = vehicleLogic.getCurrentCarCord();
					if (carCord != null) {
						GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_sending);
						if (isReplace) {
							// The replace path goes through its own helper, but it uses the same
							// callback type as activation.
							replaceConnectorOversea(carCord, serialNo, password);
						} else {
							ConnectorManagerInterface interfaces = new ConnectorManagerInterface(getActivity());
							interfaces.activateConnector(serialNo, password, carCord.getMine_car_id(), carCord.getAuto_code(),
									new ActivateConnectorCallback(getActivity(), serialNo, isReplace));
						}
					}
				}
			}
			break;
		case R.id.txtBuyNow:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/")));
			break;
		case R.id.play_video_img:
		case R.id.bt_play_video:
			Intent it = new Intent(getActivity(), GoloActivityVideoPlay.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), ConnectorActivateInputFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), ConnectorActivateInputFragment.class.getName());
	}

	private void replaceConnectorOversea(CarCord car, String serialNo, String password) {
		ConnectorManagerInterface interfaces = new ConnectorManagerInterface(getActivity());
		interfaces.replaceConnectorOversea(car.getMine_car_id(), serialNo, password, car.getAuto_code(),
				new ActivateConnectorCallback(getActivity(), serialNo, isReplace));
	}

	@Override
	public void onCallback(String[] serialAndPassword) {
		cEditSerialNo.setText(serialAndPassword[0]);
		cEditPwd.setText(serialAndPassword[1]);
	}
}
