package com.renvenix.golo3.o2o.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.appraise.interfaces.AppraiseInterfaces;
import com.renvenix.golo3.interfaces.appraise.model.NewSetAppraise;
import com.renvenix.golo3.interfaces.appraise.model.Redundancy;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * Rates an order ("order_bean"): the stars (for the whole, the service, the attitude and the
 * skill alike) and a text, with the pictures chosen (imgPathArrayList, kept up to date by
 * ImageListAdapter), sent through AppraiseInterfaces.submitReview for the order's goods and their
 * shop; the screen closes once the rating is kept.
 */
public class OrderEvaluateActivity extends BaseActivity {

	/** The pictures to send with the rating. */
	public ArrayList<String> imgPathArrayList = new ArrayList<String>();
	private AppraiseInterfaces appraiseInterfaces;
	private OrderBean order;
	private RatingBar ratingBar;
	private EditText contentEdit;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = getIntent().getParcelableExtra("order_bean");
		appraiseInterfaces = new AppraiseInterfaces(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ratingBar = new RatingBar(this);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
		ratingBar.setRating(5);
		layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentEdit = new EditText(this);
		layout.addView(contentEdit);
		submit = new Button(this);
		submit.setText(R.string.busi_order_pj_btn_text);
		submit.setOnClickListener(this);
		layout.addView(submit);
		initView(R.string.car_insepction_evaluate_title, layout);
	}

	@Override
	public void onClick(View v) {
		if (v != submit) {
			super.onClick(v);
			return;
		}
		int stars = (int) ratingBar.getRating();
		NewSetAppraise appraise = new NewSetAppraise();
		appraise.setTarget_id(order == null ? null : order.getId());
		appraise.setType(order == null ? null : order.getType());
		// the goods of the order hold the rating, and so does their shop
		Goods goods = order == null ? null : order.getGoods();
		Redundancy shop = new Redundancy();
		if (goods != null) {
			appraise.setHolder_id(goods.getId());
			shop.setPublic_id(goods.getPub_id());
		}
		appraise.setRedundancy(shop);
		appraise.setTotal(stars);
		appraise.setServe(stars);
		appraise.setAttitude(stars);
		appraise.setSkill(stars);
		appraise.setContent(contentEdit.getText().toString());
		ArrayList<java.io.File> files = new ArrayList<java.io.File>();
		for (String path : imgPathArrayList) {
			files.add(new java.io.File(path));
		}
		appraise.setImages(files);
		setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
		appraiseInterfaces.submitReview(appraise, new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
				if (isFinishing()) {
					return;
				}
				setLoadViewVisibleOrGone(false);
				// the server answers a refused rating (rated already, not served yet) with its code
				if (stateCode == 4 && code == 0) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(OrderEvaluateActivity.this, R.string.toast_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appraiseInterfaces.destroy();
	}
}
