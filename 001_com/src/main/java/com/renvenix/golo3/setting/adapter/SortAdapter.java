package com.renvenix.golo3.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.im.mine.model.SortModel;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The rows of a list sorted by letter: the name (id title), and the letter above the first row
 * of each letter (id sort_key).
 */
public class SortAdapter extends BaseAdapter {

	private final Context context;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/** Shows another list (a search result). */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first position of the letter, -1 if no row has it. */
	public int getPositionForSection(char section) {
		for (int i = 0; i < list.size(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.im_countrylist_item, parent, false);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.sort_key);
		boolean first = position == getPositionForSection(model.getSortLetters().charAt(0));
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(model.getSortLetters());
		((TextView) view.findViewById(R.id.title)).setText(model.getName());
		return view;
	}
}
