/*
 * Requests the newest group messages through the shared CarGroupSquareLogic singleton and shows
 * the reply in a list. onCreate builds the request parameters from intent extras, registers as
 * listener for event 3 and sends the request. onMessageReceive reads the result list back from the
 * same logic object and binds it to one of two adapters chosen by type, or shows a retry view when
 * it is null or empty. onDestroy unregisters, empties the logic's message list and releases the
 * voice player.
 */
package com.renvenix.golo3.cargroup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.renvenix.golo3.business.im.group.CarGroupSquareLogic;
import com.renvenix.golo3.cargroup.adapter.CarGroupSpaceAdapter;
import com.renvenix.golo3.cargroup.adapter.CarGroupSquareAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.friends.activity.VoicePlayImpl;
import com.renvenix.golo3.interfaces.im.group.model.ListAbleEntity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车友最新信息
 *
 *
 */
public class CarGroupNewMessageActivity extends BaseActivity implements PropertyListener {

	/**
	 * RING, DATA_ID and TYPE are intent extra keys; the ring value is put into every request's
	 * parameter map, including retries.
	 */
	public static final String RING = "ring";
	private ListView listView;
	private CarGroupSquareAdapter carGroupSquareAdapter;
	private CarGroupSpaceAdapter carGroupSpaceAdapter;
	private CarGroupSquareLogic carGroupSquareLogic;
	private String ring;
	private String data_id;
	public static final String DATA_ID = "data_id";
	public static final String TYPE = "type";
	/**
	 * Picks the adapter for results: 1 uses the square adapter, 2 the space adapter; any other
	 * value, including the default 0 when the extra is absent, binds no adapter.
	 */
	private int type;
	private VoicePlayImpl voicePlayImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.new_msg, R.layout.group_record_new_msg_list);
		ring = getIntent().getStringExtra(RING);
		listView = (ListView) findViewById(R.id.friends_kj_listview);
		// The loading view stays up until onMessageReceive, which hides it for any message, before
		// even checking the sender.
		setLoadViewVisibleOrGone(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put(RING, ring);
		data_id = getIntent().getStringExtra(DATA_ID);
		type = getIntent().getIntExtra(TYPE, 0);
		// group_id is sent only when data_id is non-empty, so a request without it carries only
		// ring.
		if (!TextUtils.isEmpty(data_id)) {
			params.put("group_id", data_id);
		}
		carGroupSquareLogic = Singlton.getInstance(CarGroupSquareLogic.class);
		// Event 3 is the only event this activity handles, and it is registered before getNewMsg
		// is called.
		carGroupSquareLogic.addListener(this, 3);// 发现小队 新消息
		carGroupSquareLogic.getNewMsg(type, params);

	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		setLoadViewVisibleOrGone(false);
		if (sender instanceof CarGroupSquareLogic) {
			switch (eventID) {
			case 3:
				listView.setVisibility(View.VISIBLE);
				List<ListAbleEntity> squareList = carGroupSquareLogic.getNewMsgList();
				// On a null or empty list the list view is hidden and the retry button rebuilds
				// the same parameters and requests again.
				if (squareList == null || squareList.isEmpty()) { // 数据为空的处理
					listView.setVisibility(View.GONE);
					showNodataView(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goneNoDataView();
							Map<String, String> params = new HashMap<String, String>();
							params.put(RING, ring);
							if (!TextUtils.isEmpty(data_id)) {
								params.put("group_id", data_id);
							}
							setLoadViewVisibleOrGone(true);
							carGroupSquareLogic.getNewMsg(type, params);
						}
					}, R.string.load_data_failed, R.string.reload_data);
					return;
				}
				goneNoDataView();
				switch (type) {
				case 1:
					// The adapter is created only on the first non-empty result; later results go
					// through setData on the adapter already attached.
					if (carGroupSquareAdapter == null) {
						carGroupSquareAdapter = new CarGroupSquareAdapter(context, squareList);
						carGroupSquareAdapter.setComment(false);
						voicePlayImpl = new VoicePlayImpl();
						carGroupSquareAdapter.setVoicePlayListener(voicePlayImpl);
						listView.setAdapter(carGroupSquareAdapter);
					} else {
						carGroupSquareAdapter.setData(squareList);
					}
					break;
				case 2:
					if (carGroupSpaceAdapter == null) {
						carGroupSpaceAdapter = new CarGroupSpaceAdapter(context, squareList);
						// isLeader is read only when the space adapter is first built, defaulting
						// to false.
						boolean isLeader = getIntent().getBooleanExtra("isLeader", false);
						carGroupSpaceAdapter.setLeader(isLeader);
						carGroupSpaceAdapter.setComment(false);
						voicePlayImpl = new VoicePlayImpl();
						carGroupSpaceAdapter.setVoicePlayListener(voicePlayImpl);
						listView.setAdapter(carGroupSpaceAdapter);
					} else {
						carGroupSpaceAdapter.setData(squareList);
					}
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (carGroupSquareLogic != null) {
			carGroupSquareLogic.removeListener(this);
			// The logic object is a singleton, so its list is cleared here instead of keeping this
			// screen's entries after it closes.
			carGroupSquareLogic.getNewMsgList().clear();
		}
		if (voicePlayImpl != null) {
			voicePlayImpl.onDestory();
		}
	}
}
