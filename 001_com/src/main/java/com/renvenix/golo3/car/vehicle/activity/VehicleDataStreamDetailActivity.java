/*
 * Shows the detail of one abnormal vehicle data stream. The stream comes from the intent, either
 * as a serialized object or rebuilt from a JSON "expand" string, and fills the name, unit and
 * limit labels and a seek bar marker. onCreate asks StatisticLogic for detail, and
 * onMessageReceive handles event 2 by filling the description and suggestion and drawing a line
 * chart with achartengine. The title-bar button opens a bottom share menu whose choice goes to
 * chat forwarding, group sharing, Facebook, Twitter or SMS contacts. Group sharing reads
 * jsonObject and messageText, which initShareMessage fills as side effects.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.interfaces.car.statistication.logic.StatisticLogic;
import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStream;
import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStreamDetail;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.MySeekBar;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常数据流详情
 */
public class VehicleDataStreamDetailActivity extends BaseActivity implements
		PropertyListener, BottomMenu.CallBackListener {
	private TextView tvName, tvUnitLeft, tvUnitMiddle, tvUnitRight,
			tvValueLeft, tvValueRight, tvDesc, tvSuggest;
	/**
	 * Created once in onCreate and subscribed to event 2. onDestroy unsubscribes it, and it stays
	 * null when the activity finishes early.
	 */
	private StatisticLogic statisticLogic;
	private ExceptionStream exceptionStream;
	private MySeekBar seekBar;
	private LinearLayout chartViewLayout;
	private String serial_no, nick_name, car_id;
	/**
	 * Holds the JSON parsed from the intent's "expand" extra, or the one built on the first
	 * initShareMessage call. Once it is non-null, later share payloads reuse it unchanged.
	 */
	private JSONObject expand;
	/**
	 * Share payload rebuilt on each initShareMessage call. onActivityResult reads it right after
	 * calling that method.
	 */
	private JSONObject jsonObject;
	private BottomMenu mBottomMenu;
	private ArrayList<HashMap<String,Object>> itemList;
	/**
	 * Request code for the group picker. onActivityResult matches it only when the result is
	 * RESULT_OK.
	 */
	public static final int REQ_SELECT_GROUP = 18;

	private String messageText = null;
	private final int SELECT_PHONE_REQUESTCODE = 200;
	/**
	 * contactTitle and contactText are set in onClick before the switch. The SMS branch of
	 * onActivityResult reads them later, when the contact picker returns.
	 */
	private String contactTitle = "";
	private String contactText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDataFromIntent();
		// This is null only when the intent has neither a "stream" extra nor a non-empty "expand"
		// string. The screen then closes before any view is inflated.
		if (exceptionStream == null) {
			finish();
		} else {
			// The seller app gets a title bar without the share icon. Elsewhere the icon leads to
			// rightClick and the share menu.
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
				initView(exceptionStream.getFlow_name(),
						R.layout.vehicle_stream_detail_activity);
			} else {
				initView(exceptionStream.getFlow_name(),
						R.layout.vehicle_stream_detail_activity,
						com.renvenix.golo3.map.R.drawable.titlebar_share_icon);
			}
			findViews();
			if (statisticLogic == null) {
				statisticLogic = StatisticLogic.getInstance(this);
				// Only event 2 is subscribed, and it is the one case onMessageReceive acts on.
				statisticLogic.addListener(this, new int[] {
						2,
				});
				// With an empty serial number no request is made and no progress dialog is shown,
				// so the description, suggestion and chart keep their layout defaults.
				if (!StringUtils.isEmpty(serial_no)) {
					GoloProgressDialog.showProgressDialog(this,
							getString(R.string.loading));
					statisticLogic.getExceptionStreamDetail(serial_no, car_id,
							exceptionStream.getFlow_id(),
							exceptionStream.getType(),
							exceptionStream.getLan(), exceptionStream.getValue());
				}
			}
		}
	}

	private void getDataFromIntent() {
		Intent data = getIntent();
		// A "stream" extra carries a ready object. Otherwise the stream is rebuilt from the JSON
		// keys that initShareMessage writes.
		if (data.hasExtra("stream")) {
			exceptionStream = (ExceptionStream) data.getExtras()
					.getSerializable("stream");
			// The seller app takes serial_no and car_id from the extras and leaves nick_name
			// unset. Other builds read the current car and the logged-in user's nickname.
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
				serial_no = data.getStringExtra("serial_no");
				car_id = data.getStringExtra("car_id");
			} else {
				serial_no = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord().getSerial_no();
				car_id = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord().getMine_car_id();
				nick_name = Singlton.getInstance(UserInfoManager.class).getNickname();
			}
		} else {
			serial_no = data.getStringExtra("serial_no");
			car_id = data.getStringExtra("car_id");
			nick_name = data.getStringExtra("nick_name");
			if (!StringUtils.isEmpty(data.getStringExtra("expand"))) {
				try {
					expand = new JSONObject(data.getStringExtra("expand"));
					exceptionStream = new ExceptionStream();
					// Every key is optional, and a missing key leaves that ExceptionStream field
					// at its default.
					if (expand.has("flow_name")) {
						exceptionStream.setFlow_name(expand
								.getString("flow_name"));
					}
					if (expand.has("flow_id")) {
						exceptionStream.setFlow_id(expand.getString("flow_id"));
					}
					if (expand.has("type")) {
						exceptionStream.setType(expand.getString("type"));
					}
					if (expand.has("unit")) {
						exceptionStream.setUnit(expand.getString("unit"));
					}
					if (expand.has("name_1")) {
						exceptionStream.setUnitLeft(expand.getString("name_1"));
					}
					if (expand.has("name_2")) {
						exceptionStream.setUnitMiddle(expand.getString("name_2"));
					}
					if (expand.has("name_3")) {
						exceptionStream.setUnitRight(expand.getString("name_3"));
					}
					// value_1, value_2 and value_3 map to minimum, current value and maximum. They
					// arrive as strings and are parsed with Float.parseFloat.
					if (expand.has("value_1")) {
						exceptionStream.setValueMin(Float.parseFloat(expand
								.getString("value_1")));
					}
					if (expand.has("value_2")) {
						exceptionStream.setValue(Float.parseFloat(expand
								.getString("value_2")));
					}
					if (expand.has("value_3")) {
						exceptionStream.setValueMax(Float.parseFloat(expand
								.getString("value_3")));
					}
					if (expand.has("lan")) {
						exceptionStream.setLan(expand.getString("lan"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void findViews() {
		tvName = (TextView) findViewById(R.id.vechile_data_stream_detail_name);
		tvUnitLeft = (TextView) findViewById(R.id.vechile_data_stream_detail_unit_left);
		tvUnitRight = (TextView) findViewById(R.id.vechile_data_stream_detail_unit_right);
		tvUnitMiddle = (TextView) findViewById(R.id.vechile_data_stream_detail_unit_middle);
		tvValueLeft = (TextView) findViewById(R.id.vechile_data_stream_detail_value_left);
		tvValueRight = (TextView) findViewById(R.id.vechile_data_stream_detail_value_right);
		tvDesc = (TextView) findViewById(R.id.vechile_data_stream_detail_desc);
		tvSuggest = (TextView) findViewById(R.id.vechile_data_stream_detail_suggest);
		seekBar = (MySeekBar) findViewById(R.id.seek_data_stream);
		chartViewLayout = (LinearLayout) findViewById(R.id.data_stream_detail_chart_layout);

		if (!StringUtils.isEmpty(exceptionStream.getFlow_name())) {
			tvName.setText(exceptionStream.getFlow_name());
		}
		if (!StringUtils.isEmpty(exceptionStream.getUnitLeft())) {
			tvUnitLeft.setText(exceptionStream.getUnitLeft());
		}
		if (!StringUtils.isEmpty(exceptionStream.getUnitRight())) {
			tvUnitRight.setText(exceptionStream.getUnitRight());
		}
		if (!StringUtils.isEmpty(exceptionStream.getUnitMiddle())) {
			tvUnitMiddle.setText(exceptionStream.getUnitMiddle());
		}
		
		// String.valueOf never returns an empty string, even for null, so both limit labels are
		// always set.
		if (!StringUtils.isEmpty(String.valueOf(exceptionStream.getValueMin()))) {
			tvValueLeft.setText(String.valueOf(exceptionStream.getValueMin()));
		}
		if (!StringUtils.isEmpty(String.valueOf(exceptionStream.getValueMax()))) {
			tvValueRight.setText(String.valueOf(exceptionStream.getValueMax()));
		}

		// The marker sits at 23 below the range, 87 above it and 50 inside it, with the bounds
		// counting as inside. Example: min 10, max 20, value 25 gives 87, and value 10 gives 50.
		if (exceptionStream.getValue() < exceptionStream.getValueMin()) {
			seekBar.setProgress(23);
		} else if (exceptionStream.getValue() > exceptionStream.getValueMax()) {
			seekBar.setProgress(87);
		} else {
			seekBar.setProgress(50);
		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... datas) {
		switch (eventID) {
		//图表数据查询接口
		case 2:
			GoloProgressDialog.dismissProgressDialog(this);
			// On "suc", datas[1] holds the ExceptionStreamDetail. Any other status only shows a
			// load-failure toast.
			if (datas[0].equals("suc")) {
				ExceptionStreamDetail exceptionStreamDetail = (ExceptionStreamDetail) datas[1];
				if (exceptionStreamDetail != null) {
					// The stream name plus a fixed suffix is the prefix of the description. It is
					// also passed as the third argument of getColorSpannBuilder, along with the
					// green color.
					String name = exceptionStream.getFlow_name()
							+ getResources().getString(
									R.string.stream_detail_desc);
					if (!StringUtils.isEmpty(exceptionStreamDetail.getDesc())) {
						tvDesc.setText(Utils
								.getColorSpannBuilder(getResources().getColor(
										com.renvenix.golo3.map.R.color.green_text_color), name
										+ exceptionStreamDetail.getDesc(), name));
					} else {
						// An empty description hides its view, while the suggestion line always
						// shows, using a fallback text when empty.
						tvDesc.setVisibility(View.GONE);
					}

					String nameSuggest = getResources().getString(
							R.string.stream_detail_suggest);
					if (!StringUtils.isEmpty(exceptionStreamDetail.getSuggest())) {
						tvSuggest.setText(nameSuggest
								+ exceptionStreamDetail.getSuggest());
					} else {
						tvSuggest.setText(nameSuggest
								+ getString(R.string.car_remark_null));
					}

					// The chart is drawn only when the detail is non-null.
					initChart(exceptionStreamDetail.getDatas());
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.load_failure),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void rightClick(int id) {
		// Every right-click id opens the share menu.
		super.rightClick(id);
		showShareMenu();
	}

	@Override
	public void onClick(int flag) {
		// The menu is dismissed first, so every branch runs with it closed.
		mBottomMenu.dismissShareMenu();

		String titlename = getString(R.string.share_abnormal_data_flow_title);
		String text = String.format(getString(R.string.share_single_abnormal_data_flow_text), nick_name);
		// The screenshot is taken before the switch, but only the Facebook branch uses it. Twitter
		// gets an image URL from a string resource instead.
		String imagePath = ShareSdkManager.getInstance().captureScreenPicPath(frameLayout);
		contactTitle = titlename;
		contactText = text;
		switch (flag) {
		case R.id.share_flag_phone_friend:
			// initShareMessage returns null if building the JSON fails, and that null is still put
			// into the forward intent.
			ChatMessage message = initShareMessage();
			Intent forwardIntent = new Intent(context, RecentlyChatActivity.class);
			forwardIntent.putExtra("forward", message);
			startActivity(forwardIntent);
			break;
		case R.id.share_flag_phone_group:
			// 快捷分享到群组
			Intent intent = new Intent(context, MyCarGroupActivity.class);
			// Flag 19 goes to the group picker, whose result comes back under REQ_SELECT_GROUP.
			intent.putExtra("flag", 19);
			startActivityForResult(intent, REQ_SELECT_GROUP);
			break;
		case R.id.share_flag_phone_facebook:
			// 分享到face book平台
			Facebook.ShareParams sp = new Facebook.ShareParams();
			sp.setTitle(titlename);
			sp.setText(text);
			sp.setImagePath(imagePath);
			ShareSdkManager.getInstance().shareToPlatform(context, Facebook.NAME, sp);
			break;
		case R.id.share_flag_phone_twitter:
			// 分享到twitter平台
			Twitter.ShareParams tsp = new Twitter.ShareParams();
			tsp.setTitle(titlename);
			tsp.setText(text);
			tsp.setImageUrl(getString(R.string.friends_share_pic_url));
			ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
			break;
		case R.id.share_flag_phone_contacts:
			// 分享短信到其他手机好友
			showActivityForResult(this, MobileSelectActivity.class, SELECT_PHONE_REQUESTCODE);
			break;
		}

	}

	private ChatMessage initShareMessage() {
		ChatMessage chatMsg = null;
		// messageText is set before the JSON work, so it is filled even when building the payload
		// fails.
		messageText = String.format(getString(R.string.share_single_abnormal_data_flow_text), nick_name);
		try {
			try {
				jsonObject = new JSONObject();
				jsonObject.put("type", 3);
				jsonObject.put("serial_no", serial_no);
				jsonObject.put("car_id", car_id);
				jsonObject.put("nick_name", nick_name);
				// A non-null expand, whether from the intent or an earlier call, is reused as is.
				// A new one skips empty strings, but always writes "lan" and the three values.
				if (expand == null) {
					expand = new JSONObject();
					if (!StringUtils.isEmpty(exceptionStream.getFlow_name())) {
						expand.put("flow_name", exceptionStream.getFlow_name());
					}
					if (!StringUtils.isEmpty(exceptionStream.getFlow_id())) {
						expand.put("flow_id", exceptionStream.getFlow_id());
					}
					if (!StringUtils.isEmpty(exceptionStream.getType())) {
						expand.put("type", exceptionStream.getType());
					}
					expand.put("lan", exceptionStream.getLan());
					if (!StringUtils.isEmpty(exceptionStream.getUnit())) {
						expand.put("unit", exceptionStream.getUnit());
					}
					// Values are written as strings through + "", so 12.5f becomes "12.5". This is
					// the form getDataFromIntent parses back.
					expand.put("value_1", exceptionStream.getValueMin() + "");
					expand.put("value_2", exceptionStream.getValue() + "");
					expand.put("value_3", exceptionStream.getValueMax() + "");
					if (!StringUtils.isEmpty(exceptionStream.getUnitLeft())) {
						expand.put("name_1", exceptionStream.getUnitLeft());
					}
					if (!StringUtils.isEmpty(exceptionStream.getUnitMiddle())) {
						expand.put("name_2", exceptionStream.getUnitMiddle());
					}
					if (!StringUtils.isEmpty(exceptionStream.getUnitRight())) {
						expand.put("name_3", exceptionStream.getUnitRight());
					}
				}
				jsonObject.put("expand", expand);
				chatMsg = new ChatMessage(messageText, jsonObject, "failure_statistics");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		// Returns null when a JSONException is thrown. jsonObject may then hold a partial payload.
		return chatMsg;
	}

	/**
	 * 显示底部弹出菜单
	 */
	private void showShareMenu() {
		ShareSdkManager.getInstance().initSDK(context);
		// 显示底部菜单
		mBottomMenu = new BottomMenu(this);
		itemList = new ArrayList<HashMap<String,Object>>();
		String[] menuString = new String[] {
				resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
				resources.getString(R.string.find_group_golo_text),
				resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
				resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter),
				resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts) };
		int[] menuDrawables = new int[] {
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b };
		// Item ids are share_flag_phone_friend + i, so the five onClick ids must be consecutive
		// and in this order. The two arrays must stay parallel and the same length.
		for (int i = 0; i < menuString.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", R.id.share_flag_phone_friend + i);
			map.put("text", menuString[i]);
			map.put("img_id", menuDrawables[i]);
			itemList.add(map);
		}
		// The menu calls back into onClick(int) with the id of the chosen item.
		mBottomMenu.setCallBackListener(this);
		RelativeLayout title_layout = (RelativeLayout) findViewById(com.renvenix.golo3.map.R.id.title_layout);
		mBottomMenu.showShareMenu(itemList, title_layout, 3);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_SELECT_GROUP:
				// The picker returns the chosen group ids under "shareIds". An empty or missing
				// list sends nothing.
				List<String> grouplist = (List<String>) data.getSerializableExtra("shareIds");
				if (grouplist != null && grouplist.size() > 0) {
					SendMessageTask sendTask = new SendMessageTask();
					try {
						// It is called for its side effects: it refreshes jsonObject and
						// messageText, which the next line sends. Its return value is ignored.
						initShareMessage();
						sendTask.sendCustomTextMessage(grouplist,messageText, MessageParameters.Type.group, jsonObject, "failure_statistics", callback);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

		// This branch does not check resultCode, only that data is non-null.
		if (requestCode == SELECT_PHONE_REQUESTCODE) {

			if (data != null) {

				List<MobileEntity> selectedList = (List<MobileEntity>) data.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
				// The SMS text is the formatted share_message, using the user's nickname and
				// contactTitle, followed by contactText.
				String message = String.format(
						getString(R.string.share_message),
						Singlton.getInstance(UserInfoManager.class).getNickname(), contactTitle);
				GoloIntentManager.startPhoneMessege(this, selectedList, message + contactText);
			}
		}
	}

	/**
	 * sendSuccessfully moves the toast onto the UI thread with runOnUiThread, and a failed send
	 * shows nothing.
	 */
	SendTask.Callback callback = new SendTask.Callback() {

		@Override
		public void sendSuccessfully() {
			VehicleDataStreamDetailActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(VehicleDataStreamDetailActivity.this,
							R.string.share_send_suc, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void sendFailed() {}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where onCreate finished the activity before the logic was
		// created.
		if (statisticLogic != null) {
			statisticLogic.removeListener(this);
		}
	}

	/**
	 * 初始化图表
	 * 
	 * @param streamDetailList
	 */
	private void initChart(ArrayList<Map<String, Double>> streamDetailList) {
		// With no points the method returns early, and any chart already shown stays.
		if (streamDetailList == null || streamDetailList.size() == 0) {
			return;
		}
		XYSeries series = new XYSeries("");
		String[] xlabels = new String[streamDetailList.size()];
		Double[] ylabels = new Double[streamDetailList.size()];
		// The loop runs backwards, so the last list entry becomes x = 0. With size 3, i = 2 maps
		// to x 0, i = 1 to x 1 and i = 0 to x 2, and both label arrays follow the same index.
		for (int i = streamDetailList.size()-1; i >=0; i--) {
			Map<String, Double> detail = streamDetailList.get(i);
			series.add(streamDetailList.size()-1-i, detail.get("stream_val"));
			ylabels[streamDetailList.size()-1-i] = detail.get("stream_val");
			// Each "time" value is a Double, cut to long and then formatted as a month-day label
			// for its x position.
			xlabels[streamDetailList.size()-1-i] = Utils.timeFormatMonthDay(detail.get("time").longValue());
		}
		series.setxDataStreamLabels(xlabels);

		// 图层样式渲染器
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setColor(getResources().getColor(R.color.green));
		renderer.setFillPoints(true);

		// 图表渲染器
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		multipleRenderer.setPanEnabled(false, false);
		multipleRenderer.setZoomEnabled(false, false);
		multipleRenderer.setAxesColor(getResources().getColor(R.color.darkgrey));
		multipleRenderer.setLabelsColor(getResources().getColor(R.color.darkgrey));
		// achartengine reads margins as top, left, bottom, right.
		multipleRenderer.setMargins(new int[] {
				WindowUtils.dip2px(45),
				WindowUtils.dip2px(30),
				WindowUtils.dip2px(10),
				WindowUtils.dip2px(30)
		});
		multipleRenderer.setYLabelsAlign(Paint.Align.CENTER);
		multipleRenderer.setBackgroundColor(getResources().getColor(R.color.white));
		multipleRenderer.setMarginsColor(getResources().getColor(R.color.white));
		// 设置渲染器->series样式
		multipleRenderer.addSeriesRenderer(renderer);

		// 设置图层样式
		multipleRenderer.setXTitle(getResources().getString(R.string.select_share_date));
		multipleRenderer.setYTitle(getResources().getString(R.string.stream_chart_value));
		multipleRenderer.setLabelsTextSize(WindowUtils.dip2px(11));
		multipleRenderer.setAxisTitleTextSize(WindowUtils.dip2px(15));
		multipleRenderer.setPanEnabled(false);
		multipleRenderer.setYLabelsPadding(WindowUtils.dip2px(15));
		multipleRenderer.setYLabelsVerticalPadding(WindowUtils.dip2px(5));

		// 获取Y轴最大最小坐标
		Double[] minAndMax = getExtremum(ylabels);
		Double yAxisMin = minAndMax[0];
		Double yAxisMax = minAndMax[1];

		// 设置Y坐标的最大最小值
		if (Math.abs(yAxisMin) < 5 && Math.abs(yAxisMax) < 5) {
			// When every point has the same value, the axis runs from zero to that value.
			// Examples: 3.2 gives 0 to 4, -7 gives -10 to 0, and 12 gives 0 to 15.
			if (yAxisMin.equals(yAxisMax)) {
				if (yAxisMin < 0) {
					multipleRenderer.setYAxisMin(Math.floor(yAxisMin));
					multipleRenderer.setYAxisMax(0);
				} else {
					multipleRenderer.setYAxisMin(0);
					multipleRenderer.setYAxisMax(Math.ceil(yAxisMin));
				}
			} else {
				// Both bounds are widened outward. A negative minimum uses floor, which rounds
				// away from zero: -2.4 gives -3, and -12 gives floor(-2.4)*5 = -15.
				multipleRenderer.setYAxisMin(Math.floor(yAxisMin));
				multipleRenderer.setYAxisMax(Math.ceil(yAxisMax));
			}
		} else {
			if (yAxisMin.equals(yAxisMax)) {
				if (yAxisMin < 0) {
					multipleRenderer.setYAxisMin(Math.floor(yAxisMin/5) * 5);
					multipleRenderer.setYAxisMax(0);
				} else {
					multipleRenderer.setYAxisMin(0);
					multipleRenderer.setYAxisMax(Math.ceil(yAxisMin/5) * 5);
				}
			} else {
				// Example: a minimum of 3 and a maximum of 17 give floor(0.6)*5 = 0 and
				// ceil(3.4)*5 = 20.
				multipleRenderer.setYAxisMin(Math.floor(yAxisMin/5) * 5);
				multipleRenderer.setYAxisMax(Math.ceil(yAxisMax/5) * 5);

			}

		}

		// 不支持画面点击
		multipleRenderer.setClickEnabled(false);

		// 建立数据显示表
		XYMultipleSeriesDataset multipleDataSet = new XYMultipleSeriesDataset();
		multipleDataSet.addSeries(series);

		View chartView = ChartFactory.getXYLineChartView(this, multipleDataSet, multipleRenderer);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, WindowUtils.dip2px(200));
		// Old children are cleared so that a repeated event 2 replaces the chart instead of adding
		// a second one.
		chartViewLayout.removeAllViews();
		chartViewLayout.addView(chartView, layoutParams);
	}

	/**
	 * 获取数据最大-最小值
	 */
	private Double[] getExtremum(Double[] num) {
		Double[] extremums = new Double[2];
		// Starts from the first element, so the array must not be empty. Example: [4, 1, 9] gives
		// min 1 and max 9, while a single element is both.
		Double min = num[0];
		Double max = num[0];

		if (num.length > 1) {
			for (int i = 1; i < num.length; i++) {
				if (min > num[i]) {
					min = num[i];
				}
				if (max < num[i]) {
					max = num[i];
				}
			}
		}
		extremums[0] = min;
		extremums[1] = max;
		return extremums;
	}
}
