package com.renvenix.golo3.o2o.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.o2o.logic.BusiLogic;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.o2o.activity.BusinessActivity;
import com.renvenix.golo3.o2o.activity.IndGoodsDetailActivity;
import com.renvenix.golo3.o2o.activity.ServicesAndPackagesDetailActivity;
import com.renvenix.golo3.o2o.adapter.BusiGoodsAdapter;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One category tab of BusinessActivity: the goods of the category "category_type", 10 at a time,
 * loaded through BusiLogic (kept in its cache under the category); a row opens the goods.
 */
public class BusiGoodsFragment extends ViewPagerFragment implements PropertyListener {

	private KJListView listView;
	private BusiGoodsAdapter adapter;
	private BusiLogic busiLogic;
	private int categoryType;
	private byte businessType;
	private int page = 1;
	private boolean loaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		categoryType = getArguments().getInt("category_type");
		businessType = ((BusinessActivity) getActivity()).getBusinessType();
		busiLogic = Singlton.getInstance(BusiLogic.class);
		busiLogic.addListener(this, categoryType);
		View view = loadView(R.layout.shops_list, container, getActivity());
		listView = (KJListView) view.findViewById(R.id.shops_listview);
		adapter = new BusiGoodsAdapter(getActivity(), categoryType, businessType);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setOnRefreshListener(new KJRefreshListener() {
			@Override
			public void onRefresh() {
				load(1);
			}

			@Override
			public void onLoadMore() {
				load(page + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list's header takes position 0.
				ArrayList<BusinessBean> goods = busiLogic.serCache.get(categoryType);
				if (goods == null || position < 1 || position > goods.size()) {
					return;
				}
				BusinessBean bean = goods.get(position - 1);
				Intent intent;
				if (businessType == BusinessBean.BusinessType.BUSI_GOLO_MALL) {
					intent = new Intent(getActivity(), IndGoodsDetailActivity.class);
					intent.putExtra("goodsId", bean.goodsId);
				} else {
					intent = new Intent(getActivity(), ServicesAndPackagesDetailActivity.class);
					intent.putExtra("busi_bean", bean);
				}
				startActivity(intent);
			}
		});
		if (getUserVisibleHint() && !loaded) {
			load(1);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && listView != null && !loaded) {
			load(1);
		}
	}

	private void load(int which) {
		loaded = true;
		page = which;
		if (which == 1) {
			setLoadingProVisible(true);
		}
		Map<String, String> con = new HashMap<String, String>();
		con.put(BusinessBean.Condition.BUSI_TYPE, String.valueOf(businessType));
		con.put(BusinessBean.Condition.SER_TYPE, String.valueOf(categoryType));
		con.put(BusinessBean.Condition.COMM_PAGE, String.valueOf(which));
		busiLogic.getGoodsList(con, which == 1);
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (eventID != categoryType || !isAdded()) {
			return;
		}
		setLoadingProVisible(false);
		listView.stopRefreshData();
		String state = (String) args[0];
		if ("succ".equals(state)) {
			ArrayList<?> result = (ArrayList<?>) args[1];
			listView.setPullLoadEnable(result != null && result.size() == 10);
			adapter.setData(busiLogic);
		} else if ("noData".equals(state)) {
			listView.setPullLoadEnable(false);
			adapter.setData(busiLogic);
			setLoadingNoDataVisible();
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		busiLogic.removeListener(this);
	}
}
