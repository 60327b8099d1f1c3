package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.o2o.logic.BusiLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.IndGoodsDetail;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

/**
 * The detail of a shop's goods ("goodsId"), loaded through BusiLogic.getIndGoods (event
 * GET_IND_GOODS): the name, the price, the shop that sells it and the description; "buy now" opens
 * the order's confirm screen (IndOrderSubmitActivity) with the goods.
 */
public class IndGoodsDetailActivity extends BaseActivity implements PropertyListener {

	private BusiLogic busiLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.goods_detail, R.layout.o2o_ind_goods_detail);
		busiLogic = Singlton.getInstance(BusiLogic.class);
		if (busiLogic == null) {
			busiLogic = new BusiLogic(this);
			Singlton.setInstance(busiLogic);
		}
		busiLogic.addListener(this, BusiLogic.GET_IND_GOODS);
		setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
		busiLogic.getIndGoods(getIntent().getStringExtra("goodsId"));
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (eventID != BusiLogic.GET_IND_GOODS) {
			return;
		}
		setLoadViewVisibleOrGone(false);
		if ("succ".equals(args[0]) && args.length > 1 && args[1] != null) {
			IndGoodsDetail detail = (IndGoodsDetail) args[1];
			final Goods goods = detail.getGoods();
			((TextView) findViewById(R.id.goods_detail_name)).setText(goods.getName());
			((TextView) findViewById(R.id.goods_detail_price)).setText(
					(goods.getCurrency() == null ? "" : goods.getCurrency()) + goods.getPrice());
			((TextView) findViewById(R.id.goods_detail_shop)).setText(goods.getPub_name());
			((TextView) findViewById(R.id.goods_detail_descrip)).setText(detail.getTxtPic());
			// Buy now: the goods alone (one of them) go to the order's confirm screen.
			View buy = findViewById(R.id.shopping_cart_to_buy);
			buy.setVisibility(View.VISIBLE);
			buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IndGoodsDetailActivity.this, IndOrderSubmitActivity.class);
					intent.putExtra("shoppingcart", ShoppingCart.createSinglGoodsObj(goods));
					intent.putExtra("currency", goods.getCurrency());
					intent.putExtra("sellerId", goods.getPub_id());
					startActivity(intent);
				}
			});
		} else {
			Toast.makeText(this, R.string.load_data_null, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		busiLogic.removeListener(this);
	}
}
