/*
 * Dropdown of place search results shown beneath an anchor view. The constructor builds an inner
 * PopupWindow as wide as the anchor, holding a ListView backed by PopAdapter. setResult loads a
 * result's entries into the adapter, show opens the popup under the anchor, and tapping a row
 * reports that entry and the current type to the listener, hides the keyboard and closes the
 * popup.
 */
package com.renvenix.golo3.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.golo3.map.logic.mode.PoiSearchInfo;
import com.renvenix.golo3.map.logic.mode.PoiSearchResult;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class MapSearchResultPop extends PopupWindow{
	private LayoutInflater inflater;
	private Context mContext;
	private View root;
	private ListView mListView;
	/**
	 * Every show and dismiss goes through this inner window, not through the PopupWindow this
	 * class extends.
	 */
	PopupWindow searchPopupWindow;
	private PopAdapter popAdapter;
	private OnItemClickListen onItemClickListen;
	private int type;
	
	public MapSearchResultPop(View root,final Context context,OnItemClickListen onItemClickListen){
		super(context);
		this.onItemClickListen = onItemClickListen;
		this.root = root;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		if(searchPopupWindow == null){
			searchPopupWindow = new PopupWindow(root);
		}
		View view = inflater.inflate(R.layout.map_search_match_pop, null);
		mListView = (ListView)view.findViewById(R.id.map_search_match_list);
		popAdapter = new PopAdapter();
		mListView.setAdapter(popAdapter);
		// The width is read once here, so the anchor must already be laid out or the popup gets
		// its width at that moment, possibly 0.
		searchPopupWindow.setWidth(root.getWidth());
		searchPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with setOutsideTouchable lets a touch outside the popup
		// close it.
		searchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		searchPopupWindow.setOutsideTouchable(true);
		// Not focusable, so the input field under the popup keeps focus and the keyboard while
		// results are shown.
		searchPopupWindow.setFocusable(false);
		searchPopupWindow.setContentView(view);
		searchPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		searchPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void show(){
		searchPopupWindow.showAsDropDown(root, 0, 0);
	}
	
	public void setResult(PoiSearchResult searchResult){
		// A null or empty result leaves the list as it was, so earlier matches stay visible.
		if(searchResult != null && searchResult.getInfos().size() > 0){
			List<PoiSearchInfo> list = searchResult.getInfos();
			popAdapter.setData(list);
		}
	}
	
	//结果适配器
	class PopAdapter extends BaseAdapter{
		
		List<PoiSearchInfo> mList = new ArrayList<PoiSearchInfo>();
		
		public void clearData(){
			mList.clear();
			notifyDataSetChanged();
		}
		
		public void setData(List<PoiSearchInfo> list){
			// Replaces, not appends: the adapter copies the entries into its own list and
			// refreshes the rows.
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			final PoiSearchInfo poiSearchInfo = mList.get(position);
			ViewHolder viewHolder;
			 if (convertView == null) {
				 viewHolder = new ViewHolder();
				 convertView = inflater.inflate(R.layout.map_search_efence_item, null);
				 viewHolder.keyText = (TextView)convertView.findViewById(R.id.efence_key);
				 convertView.setTag(viewHolder);
			 }else{
				 viewHolder = (ViewHolder)convertView.getTag();
			 }
			 viewHolder.keyText.setText(poiSearchInfo.getAddress());
			 // The address is shown by default; the name replaces it only when the address is
			 // empty.
			 if(StringUtils.isEmpty(poiSearchInfo.getAddress())){
				 viewHolder.keyText.setText(poiSearchInfo.getName());
			 }
			 convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// type is read at click time, so a setType call after the results load still
					// reaches the listener.
					onItemClickListen.OnItemClick(poiSearchInfo,type);
					// mContext must be an Activity here or the cast throws ClassCastException.
					Utils.hiddenSoftKeyboard((Activity)mContext, root);
					searchPopupWindow.dismiss();
				}
			});
			return convertView;
		}
	}

	class ViewHolder{
		TextView keyText;
		TextView locationText;
	}
	
	public interface OnItemClickListen{
		void OnItemClick(PoiSearchInfo poiSearchInfo,int type);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
