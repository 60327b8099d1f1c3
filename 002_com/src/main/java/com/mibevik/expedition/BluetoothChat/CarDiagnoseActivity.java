package com.mibevik.expedition.BluetoothChat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.entity.Constant;
import com.mibevik.entity.MenuData;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.MyApplication;
import com.renvenix.minidiag.R;

import java.util.ArrayList;

/** The diagnosis engine's menu ("menuData"): the chosen entry's id goes back to the engine. */
public class CarDiagnoseActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fault_code);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.header_title_name)).setText(R.string.app_name);
		@SuppressWarnings("unchecked")
		final ArrayList<MenuData> menu = (ArrayList<MenuData>) getIntent().getSerializableExtra("menuData");
		ArrayList<String> names = new ArrayList<String>();
		for (MenuData item : menu) {
			names.add(item.getMenuContent());
		}
		ListView list = (ListView) findViewById(R.id.view);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Constant.feedback = ByteHexHelper.hexStringToBytes(menu.get(position).getMenuId());
				if (Constant.bridge != null) {
					Constant.bridge.putData();
				}
			}
		});
	}
}
