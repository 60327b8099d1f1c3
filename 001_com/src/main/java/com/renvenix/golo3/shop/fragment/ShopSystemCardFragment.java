package com.renvenix.golo3.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.ShopSystemCardEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import message.model.ChatRoom;

/**
 * The card page of a shop (public account): its fans, clients, local diagnoses and last login,
 * loaded when the page is built. The "ChatRoom" argument names the shop.
 */
public class ShopSystemCardFragment extends ViewPagerFragment {

	private ShopsInterface shopsInterface;
	private ChatRoom chatRoom;
	private ShopSystemCardEntity entity;
	private TextView txtFans, txtCustomers, txtLocalDiag, txtLoginTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatRoom = (ChatRoom) getArguments().getParcelable("ChatRoom");
		shopsInterface = new ShopsInterface(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_system_card_fragment, container, false);
		txtFans = (TextView) view.findViewById(R.id.txt_fans_number);
		txtCustomers = (TextView) view.findViewById(R.id.txt_customer_number);
		txtLocalDiag = (TextView) view.findViewById(R.id.txt_local_diagnosis_amount);
		txtLoginTime = (TextView) view.findViewById(R.id.txt_login_time);
		if (entity != null) {
			updateView();
		} else {
			load();
		}
		return view;
	}

	private void load() {
		shopsInterface.getShopSystemCard(chatRoom.getId(), new HttpResponseEntityCallBack<ShopSystemCardEntity>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, ShopSystemCardEntity result) {
				if (isAdded() && stateCode == 4 && code == 0 && result != null) {
					entity = result;
					updateView();
				}
			}
		});
	}

	private void updateView() {
		if (txtFans == null) {
			return;
		}
		txtFans.setText(String.valueOf(entity.getShop_fans()));
		txtCustomers.setText(String.valueOf(entity.getShop_clients()));
		txtLocalDiag.setText(String.valueOf(entity.getShop_local_diag()));
		txtLoginTime.setText(entity.getShop_login_time() == null ? "" : entity.getShop_login_time());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		shopsInterface.destroy();
	}
}
