package com.renvenix.golo3.o2o.activity;

/**
 * The detail of a maintenance order ("orderId"): as OrderDetailActivity, its red packet being
 * that of a maintenance (goods type 7).
 */
public class OrderDetMaintActivity extends OrderDetailActivity {

	private static final int GOODS_TYPE_MAINTENANCE = 7;

	@Override
	protected int hongbaoType() {
		return GOODS_TYPE_MAINTENANCE;
	}
}
