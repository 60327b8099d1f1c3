package com.renvenix.golo3.o2o.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.oversea.golo3.R;

/**
 * The detail of a shop's service or package ("busi_bean", as the shop's list gave it): its name,
 * its price and its original price, the shop and how many were sold.
 */
public class ServicesAndPackagesDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.goods_detail, R.layout.o2o_ind_goods_detail);
		BusinessBean bean = (BusinessBean) getIntent().getSerializableExtra("busi_bean");
		if (bean != null) {
			((TextView) findViewById(R.id.goods_detail_name)).setText(bean.getGoodsName());
			((TextView) findViewById(R.id.goods_detail_price)).setText(bean.getSerDiscountsPrice() + " / "
					+ bean.getSerOriginalPrice());
			((TextView) findViewById(R.id.goods_detail_shop)).setText(bean.getFacName());
			((TextView) findViewById(R.id.goods_detail_descrip)).setText(String.valueOf(bean.getSoldCount()));
		}
	}
}
