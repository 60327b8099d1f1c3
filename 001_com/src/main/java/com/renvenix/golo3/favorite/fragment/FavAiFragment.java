package com.renvenix.golo3.favorite.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.favorite.adapter.FavAiAdapter;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites in one mixed list (FavAiAdapter), newest first, a page at a time: pull
 * down loads the first page again, pull up the next one.
 */
public class FavAiFragment extends BaseFragment implements KJRefreshListener {

	private KJListView listView;
	private FavAiAdapter adapter;
	private final List<FavorParent> favorites = new ArrayList<FavorParent>();
	private MyFavoriteReportInterface favoriteInterface;
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fav_ai_layout, container, false);
		listView = (KJListView) view.findViewById(R.id.kjlv_report_list);
		listView.setOnRefreshListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		adapter = new FavAiAdapter(getActivity(), favorites);
		listView.setAdapter(adapter);
		favoriteInterface = new MyFavoriteReportInterface(getActivity());
		load(1);
		return view;
	}

	private void load(final int page) {
		favoriteInterface.getFavoriteList(String.valueOf(page), new HttpResponseEntityCallBack<List<FavorParent>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<FavorParent> result) {
				if (listView == null) {
					return;
				}
				listView.stopRefreshData();
				if (stateCode == 4 && result != null) {
					FavAiFragment.this.page = page;
					if (page == 1) {
						favorites.clear();
					}
					favorites.addAll(result);
					adapter.setFavorParentList(favorites);
					adapter.notifyDataSetChanged();
					listView.setPullLoadEnable(!result.isEmpty());
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		load(page + 1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (favoriteInterface != null) {
			favoriteInterface.destroy();
		}
		listView = null;
	}
}
