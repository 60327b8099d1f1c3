package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.map.logic.EfenceLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The e-fences of a car ("serialNo", from the chat settings' little-helper fence item): the list
 * from the server, each switched on or off with its check box and deleted by a long press; the
 * title's add button puts a new fence around the car's last position (some 1 km square).
 */
public class GhEfenceSetActivity extends BaseActivity implements PropertyListener {

	/** Half the side of a new fence, in degrees (about 550 m). */
	private static final double HALF_SIDE = 0.005;

	private String serialNo;
	private EfenceLogic logic;
	private ListView fenceList;
	private TextView emptyText;
	private final List<EFence> fences = new ArrayList<EFence>();
	private FenceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serialNo = getIntent().getStringExtra("serialNo");
		initView(R.string.efence_set_title, R.layout.golo_help_efence_set, R.drawable.titlebar_add_icon);
		fenceList = (ListView) findViewById(R.id.enfence_listview);
		emptyText = (TextView) findViewById(R.id.efence_add_title);
		adapter = new FenceAdapter();
		fenceList.setAdapter(adapter);
		fenceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				EFence fence = fences.get(position);
				setLoadViewVisibleOrGone(true);
				logic.deleteEfence(fence.getBounds_id(), serialNo, fence.getGroup_id());
				return true;
			}
		});
		logic = EfenceLogic.getInstance(this);
		logic.addListener(this, EfenceLogic.EFENCE_LIST, EfenceLogic.EFENCE_ADD, EfenceLogic.EFENCE_DELETE,
				EfenceLogic.EFENCE_EDIT, EfenceLogic.GET_CAR_LOCATION);
		loadFences();
	}

	private void loadFences() {
		setLoadViewVisibleOrGone(true);
		logic.getEfenceList(serialNo, "");
	}

	@Override
	protected void rightClick(int index) {
		setLoadViewVisibleOrGone(true);
		logic.getCarLocation(serialNo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		boolean suc = args.length > 0 && "suc".equals(args[0]);
		switch (eventID) {
		case EfenceLogic.EFENCE_LIST:
			setLoadViewVisibleOrGone(false);
			fences.clear();
			if (suc && args.length > 1 && args[1] != null) {
				fences.addAll((List<EFence>) args[1]);
			}
			adapter.notifyDataSetChanged();
			emptyText.setVisibility(fences.isEmpty() ? View.VISIBLE : View.GONE);
			break;
		case EfenceLogic.GET_CAR_LOCATION:
			Map<String, String> location = suc && args.length > 1 ? (Map<String, String>) args[1] : null;
			if (location == null || StringUtils.isEmpty(location.get("Latitude"))
					|| StringUtils.isEmpty(location.get("Longitude"))) {
				setLoadViewVisibleOrGone(false);
				Toast.makeText(this, R.string.efence_car_location_fail, Toast.LENGTH_SHORT).show();
				break;
			}
			double lat = Double.parseDouble(location.get("Latitude"));
			double lon = Double.parseDouble(location.get("Longitude"));
			logic.addEfence(getString(R.string.efence_default_name, fences.size() + 1), serialNo, "1",
					String.valueOf(lat - HALF_SIDE), String.valueOf(lat + HALF_SIDE),
					String.valueOf(lon - HALF_SIDE), String.valueOf(lon + HALF_SIDE), "", "0");
			break;
		case EfenceLogic.EFENCE_ADD:
		case EfenceLogic.EFENCE_DELETE:
			if (!suc) {
				setLoadViewVisibleOrGone(false);
				Toast.makeText(this, eventID == EfenceLogic.EFENCE_ADD ? R.string.efence_add_fail
						: R.string.efence_delete_fail, Toast.LENGTH_SHORT).show();
			} else {
				loadFences();
			}
			break;
		case EfenceLogic.EFENCE_EDIT:
			if (!suc) {
				Toast.makeText(this, R.string.efence_set_fail, Toast.LENGTH_SHORT).show();
				loadFences();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		logic.removeListener(this);
		super.onDestroy();
	}

	private class FenceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fences.size();
		}

		@Override
		public EFence getItem(int position) {
			return fences.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.efence_list_item, parent, false);
			}
			final EFence fence = fences.get(position);
			((TextView) convertView.findViewById(R.id.electronic_fence_mark)).setText(fence.getName());
			CheckBox on = (CheckBox) convertView.findViewById(R.id.electronic_fence_check);
			on.setOnCheckedChangeListener(null);
			on.setChecked(fence.getIf_on() == 1);
			on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					fence.setIf_on(isChecked ? 1 : 0);
					logic.editEfenceSet(fence);
				}
			});
			return convertView;
		}
	}
}
