package com.renvenix.golo3.view;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.interfaces.o2o.interfaces.BusinessInterface;
import com.renvenix.golo3.interfaces.o2o.model.BusinessEvaluateInfo;
import com.renvenix.golo3.interfaces.o2o.model.EvaluateContentInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The customers' ratings of a goods or service (EvalListActivity): onCreateView builds the list
 * for the goods id and type, loadData fetches the published ratings (the first 20) and shows
 * each rater with the stars given.
 */
public class CustomerEvalWidget {

	private static final String PAGE_LENGTH = "20";
	private final Context context;
	private final BusinessInterface businessInterface;
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String goodsId;
	private String goodsType;
	private String month;

	public CustomerEvalWidget(Context context) {
		this.context = context;
		businessInterface = new BusinessInterface(context);
	}

	/** The view of the ratings of the goods (goodsType as text, month null for all months). */
	public View onCreateView(String goodsId, String goodsType, String month) {
		this.goodsId = goodsId;
		this.goodsType = goodsType;
		this.month = month;
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		return listView;
	}

	public void loadData() {
		businessInterface.getAppraiseList(goodsId, goodsType, "1", null, month, "0", PAGE_LENGTH,
				new HttpResponseEntityCallBack<BusinessEvaluateInfo>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, BusinessEvaluateInfo result) {
						rows.clear();
						if (stateCode == 4 && result != null && result.getContent() != null) {
							for (EvaluateContentInfo info : result.getContent()) {
								rows.add(info.getNick_name() + "  " + info.getStar_level() + "/5");
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
	}
}
