/*
 * Lists customer evaluations for one goods item. It reads goodsId and goodsType from the intent
 * and closes at once when goodsId is empty. Otherwise it builds a CustomerEvalWidget view, makes
 * it the page content and starts loading.
 */
package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.CustomerEvalWidget;
import com.renvenix.oversea.golo3.R;

/**
 * @Description 客户评价列表
 */
public class EvalListActivity extends BaseActivity {
	private String goodsId;
	private int goodsType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		goodsType = intent.getIntExtra("goodsType", -1);
		if (StringUtils.isEmpty(goodsId)) {
			// An empty or missing goodsId finishes the activity without building any view.
			GoloActivityManager.create().finishActivity(context);
		} else {
			CustomerEvalWidget customEval = new CustomerEvalWidget(context);
			View evalView = customEval.onCreateView(goodsId,
					String.valueOf(goodsType), null);
			initView(R.string.car_insepction_evaluate_title, evalView);
			customEval.loadData();
		}
	}
}
