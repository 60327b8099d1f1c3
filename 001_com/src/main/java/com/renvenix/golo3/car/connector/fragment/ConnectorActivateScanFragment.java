/*
 * Starts a scanning screen and activates a connector from the serial and password encoded in the
 * scan result. A click on the scan button opens CaptureActivity with SCAN_ACTIVIATE.
 * onActivityResult strips a four-character prefix from the "serialNoPsw" extra and splits the rest
 * on "-". When exactly two parts come out, it hands them to the host activity and sends an
 * activation request for the current car. Other clicks open the store page or the video screen,
 * and onResume/onPause report page start and end to the statistics service.
 */
package com.renvenix.golo3.car.connector.fragment;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.CaptureActivity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.car.connector.activity.GoloActivityVideoPlay;
import com.renvenix.golo3.car.connector.callback.ActivateConnectorCallback;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

public class ConnectorActivateScanFragment extends Fragment implements View.OnClickListener {
	private Button btnScanStart;
	private TextView txtConnectorActivateRemind, txtBuyNow;
	/**
	 * Request code that onActivityResult matches to recognise the scanner's reply.
	 */
	public static final int SCAN_ACTIVIATE = 1;
	/**
	 * Only forwarded to the response callback; the scan path always calls activateConnector,
	 * whatever this flag is.
	 */
	private boolean isReplace;
	private ImageView playVidioImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			isReplace = bundle.getBoolean("isReplace");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_connector_activate_scan, container, false);
		initUI(view);
		return view;
	}

	private void initUI(View view) {
		btnScanStart = (Button) view.findViewById(R.id.btnScanStart);
		txtConnectorActivateRemind = (TextView) view.findViewById(R.id.txtConnectorActivateRemind);
		txtBuyNow = (TextView) view.findViewById(R.id.txtBuyNow);
		btnScanStart.setOnClickListener(this);
		txtBuyNow.setOnClickListener(this);
		playVidioImg = (ImageView) view.findViewById(R.id.play_video_img);
		playVidioImg.setOnClickListener(this);
		view.findViewById(R.id.bt_play_video).setOnClickListener(this);
		// 提示文字前三个字符标为黄色，其余标为灰色
		String connectorActivateRemind = txtConnectorActivateRemind.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(connectorActivateRemind);
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
		ForegroundColorSpan grayForegroundColorSpan = new ForegroundColorSpan(Color.GRAY);
		builder.setSpan(yellowSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The inclusive flags make text inserted at the edges of the gray range take the gray
		// colour too.
		builder.setSpan(grayForegroundColorSpan, 3, connectorActivateRemind.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		txtConnectorActivateRemind.setText(builder);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan, or a result without the extra, is ignored silently.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SCAN_ACTIVIATE:
				if (data.hasExtra("serialNoPsw")) {
					String snAndPw = data.getStringExtra("serialNoPsw");
					if(snAndPw.length() > 4){
						// Example: "ABCD123456789012-12345678" becomes "123456789012-12345678" and
						// then ["123456789012", "12345678"]. "ABCD123-" yields a single part
						// because split drops trailing empty strings, so it gets the error toast.
						String[] result = snAndPw.substring(4).split("-");
						if (result.length == 2) {
							((ConnectorActivateActivity) getActivity()).setSerialNoAndPsws(result);
							VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
							if (vehicleLogic != null) {
								CarCord carCord = vehicleLogic.getCurrentCarCord();
								// Without a current car, no dialog is shown and nothing is sent.
								if (carCord != null) {
									if (result != null) {
										String serialNo = result[0];
										String password = result[1];
										GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_sending);
										ConnectorManagerInterface interfaces = new ConnectorManagerInterface(getActivity());
										// The scanned values go out without the digit and length
										// checks that the typed-input path applies.
										interfaces.activateConnector(serialNo, password, carCord.getMine_car_id(), carCord.getAuto_code(),
												new ActivateConnectorCallback(getActivity(), serialNo, isReplace));
									}
								}
							}
						} else {
							Toast.makeText(getActivity(), R.string.connector_no_exist, Toast.LENGTH_LONG).show();
						}
					} else {
						// Results of four characters or fewer hold nothing after the prefix.
						Toast.makeText(getActivity(), R.string.connector_no_exist, Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), ConnectorActivateScanFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), ConnectorActivateScanFragment.class.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtBuyNow:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/")));
			break;
		case R.id.btnScanStart:
			// The scanner's reply comes back through onActivityResult under SCAN_ACTIVIATE.
			startActivityForResult(new Intent(getActivity(), CaptureActivity.class), SCAN_ACTIVIATE);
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
}
