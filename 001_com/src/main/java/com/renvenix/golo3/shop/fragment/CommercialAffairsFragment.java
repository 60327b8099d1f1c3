/*
 * Shows a shop's goods, services and packages for the ChatRoom passed in the fragment arguments.
 * onAttach reads that ChatRoom and takes the ShopsInterface from the host activity. The list loads
 * lazily the first time the page becomes visible, and pull-to-refresh reloads it; load-more is
 * disabled. A tapped row opens a detail screen chosen by its goods type. The lifecycle methods
 * pause and resume FinalBitmap along with StatService page timing, and onDestroy clears the image
 * cache.
 */
package com.renvenix.golo3.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.o2o.activity.IndGoodsDetailActivity;
import com.renvenix.golo3.o2o.activity.ServicesAndPackagesDetailActivity;
import com.renvenix.golo3.shop.activity.ShopDetailActivity;
import com.renvenix.golo3.shop.adapter.ShopCommercialListAdapter;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import message.model.ChatRoom;

/**
 * 商家详情---> 服务
 */
public class CommercialAffairsFragment extends ViewPagerFragment{

	private KJListView affairsListView;
	private ShopCommercialListAdapter adapter;
	private ArrayList<BusinessBean> beans;
	private TextView noDataView;

	private ChatRoom chatRoom;
	private View view;
	private FinalBitmap finalBitmap;
	//商户查询接口
	private ShopsInterface shopsInterface;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments must carry a ChatRoom; its id is the key that updateData sends to
		// getShopCommerce.
		chatRoom = (ChatRoom) getArguments().getParcelable("ChatRoom");
		// When APP_ID is "721" the host may be a ShopDetailActivity or a MessageActivity;
		// otherwise the host must be a MessageActivity, or the cast throws.
		if("721".equals(ApplicationConfig.APP_ID)){
			if(getActivity() instanceof ShopDetailActivity){
				shopsInterface = ((ShopDetailActivity)getActivity()).getShopsInterface();
			}else{
				shopsInterface = ((MessageActivity)getActivity()).getShopsInterface();
			}
		}else{
			shopsInterface = ((MessageActivity)getActivity()).getShopsInterface();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = loadView(R.layout.shop_commercial_affairs_list, null, getActivity());
		initView();
		return view;
	}

	/**
	 * 初始化VIEW
	 */
	private void initView(){
		finalBitmap = new FinalBitmap(getActivity());
		adapter = new ShopCommercialListAdapter(getActivity(),finalBitmap);


		noDataView = (TextView) view.findViewById(R.id.no_data_text);


		affairsListView = (KJListView) view.findViewById(R.id.shops_listview);
		affairsListView.setAdapter(adapter);
		// FinalBitmap is shared with the adapter, and the scroll listener pauses image loading
		// while the list scrolls.
		affairsListView.setOnScrollListener(new PauseOnScrollListener(finalBitmap, false, true));
		affairsListView.setPullRefreshEnable(true);
		affairsListView.setPullLoadEnable(false);
		affairsListView.setNormalText(getResources().getString(R.string.pull_normal_title));
		affairsListView.setReady(getResources().getString(R.string.pull_ready_title));
		affairsListView.setRefreshingText(getResources().getString(R.string.pull_refreshing_title));
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		affairsListView.setRefreshTime(df.format(new Date()));

		affairsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				BusinessBean businessBean = beans.get(position-1);

				Intent intent = null ;
				//1：用品， 其他：服务和套餐
				if(businessBean.getGoodType()==1){
					// Goods open their detail screen with only the goods id, while every other
					// type passes the whole BusinessBean.
					intent = new Intent(getActivity(), IndGoodsDetailActivity.class);
					intent.putExtra("goodsId", businessBean.getGoodsId());
				}else{
					intent = new Intent(getActivity(), ServicesAndPackagesDetailActivity.class);
					intent.putExtra("busi_bean", businessBean);
				}
				startActivity(intent);
			}
		});

		affairsListView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				updateData();
			}
			@Override
			public void onLoadMore() {

			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// beans is set only by a non-empty successful reply, so after an empty or failed load
			// the next visibility fetches again.
			if(beans == null){
				updateData();
			}
		}
	}

	/**
	 * 获取网络数据
	 */
	private void updateData() {
		// Without a network no request is made; the user gets a toast and any refresh in progress
		// is stopped.
		if(Utils.isNetworkAccessiable(getActivity())){
			shopsInterface.getShopCommerce(chatRoom.getId(), new HttpResponseEntityCallBack<List<BusinessBean>>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int code, String msg, List<BusinessBean> result) {
					// Skips every view update, including stopping the refresh, once the host
					// activity is gone or finishing.
					if(CommercialAffairsFragment.this != null &&
							CommercialAffairsFragment.this.getActivity() != null
							&& !CommercialAffairsFragment.this.getActivity().isFinishing()){
						if(stateCode == 4 && code == 0){
							if(result.size() > 0){
								// A non-empty reply replaces the whole list; nothing is merged.
								beans = (ArrayList<BusinessBean>) result;
								adapter.setData(beans);
								noDataView.setVisibility(View.GONE);
							} else {
								noDataView.setVisibility(View.VISIBLE);
							}
						}else{
							noDataView.setVisibility(View.VISIBLE);
						}
						affairsListView.stopRefreshData();
					}
				}
			});
		} else{
			Toast.makeText(getActivity(), R.string.no_network_info, Toast.LENGTH_SHORT).show();
			// setUserVisibleHint can call this before onCreateView has assigned the list view,
			// hence the null check.
			if(affairsListView != null){
				affairsListView.stopRefreshData();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), CommercialAffairsFragment.class.getName());
		finalBitmap.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), CommercialAffairsFragment.class.getName());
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
	}
}
