/*
 * Shows one shop's profile, with head image, name, ID and introduction, for the ChatRoom passed in
 * the fragment arguments. onAttach creates a ShopsInterface of its own and reads the ChatRoom.
 * onCreateView binds the views and builds the image config. The profile is fetched once, the first
 * time the page becomes visible, under a progress dialog. onDestroy clears the image cache and
 * destroys the ShopsInterface.
 */
package com.renvenix.golo3.shop.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.ShopInformationEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class LaunchShopInformationFragment extends ViewPagerFragment{

	private FinalBitmap finalBitmap;
	private BitmapDisplayConfig config;
	private ShopsInterface shopsInterface;
	private ChatRoom chatRoom;
	private ShopInformationEntity informationEntity;

	private RelativeLayout layoutCall;
	private ImageView shopHeadImageView;
	private TextView shopName,shopID,shopIntroduction;
	private TextView shopSignature;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		shopsInterface = new ShopsInterface(getActivity());
		// The ChatRoom id identifies which shop's information is requested.
		chatRoom = (ChatRoom) getArguments().getParcelable("ChatRoom");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent and returned to the framework to attach.
		View view = inflater.inflate(R.layout.shops_launch_information_fragment_layout, null);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		layoutCall = (RelativeLayout) view.findViewById(R.id.layout_call);
		shopHeadImageView = (ImageView) view.findViewById(R.id.imgview_launch_shop_head);
		shopName = (TextView) view.findViewById(R.id.txt_launch_shop_name);
		shopID = (TextView) view.findViewById(R.id.txt_launch_shop_id);
		shopIntroduction = (TextView) view.findViewById(R.id.txt_launch_shop_introduction);
		
		layoutCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the number held in the golo_group_call string, whichever shop is shown.
				Utils.actionCall(getActivity(), getString(R.string.golo_group_call));
			}
		});
	}

	private void initData() {
		finalBitmap = new FinalBitmap(getActivity());
		config = new BitmapDisplayConfig();
		// The same placeholder is shown while the head image loads and when it fails.
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.im_public_logo);
		config.setLoadingDrawable(drawable);
		config.setLoadfailDrawable(drawable);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// informationEntity is set only on a successful non-null reply, so a failed fetch is
			// retried the next time the page becomes visible.
			if(informationEntity == null){
				if(Utils.isNetworkAccessiable(getActivity())){
					GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);
					shopsInterface.getShopInformation(chatRoom.getId(),
							new HttpResponseEntityCallBack<ShopInformationEntity>() {

								@Override
								public void onResponse(int stateCode, int cmdCode, int code, String msg, ShopInformationEntity result) {
									if(stateCode == 4 && code == 0 && result != null){
										informationEntity = result;
										// For the GOLO_GROUP id the call row is hidden and a
										// bundled image replaces the downloaded company face.
										if(MessageParameters.GOLO_GROUP.equals(chatRoom.getId())){
											layoutCall.setVisibility(View.GONE);
											shopHeadImageView.setImageResource(R.drawable.golo_group);
										}else{
											finalBitmap.display(shopHeadImageView, informationEntity.getCompany_face(), config);
										}
										// Empty fields leave the layout's default text in place
										// instead of blanking it.
										if(!StringUtils.isEmpty(informationEntity.getShop_name())){
											shopName.setText(informationEntity.getShop_name());
										}
										if(!StringUtils.isEmpty(informationEntity.getShop_id())){
											shopID.setText("ID:"+informationEntity.getShop_id());
										}
										if(!StringUtils.isEmpty(informationEntity.getShop_introduction())){
											shopIntroduction.setText(informationEntity.getShop_introduction());
										}
									}
									// Dismissed for every response, so the dialog closes after a
									// failure too.
									GoloProgressDialog.dismissProgressDialog(getActivity());
								}
							});
				} else{
					Toast.makeText(getActivity(), R.string.no_network_info, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), LaunchShopInformationFragment.class.getName());
		finalBitmap.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), LaunchShopInformationFragment.class.getName());
		finalBitmap.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清除图片缓存
		if (finalBitmap != null) {
			finalBitmap.clearMemoryCache();
			finalBitmap.exitTasksEarly(true);
			finalBitmap = null;
		}
		// Releases the ShopsInterface created in onAttach.
		shopsInterface.destroy();
	}

}
