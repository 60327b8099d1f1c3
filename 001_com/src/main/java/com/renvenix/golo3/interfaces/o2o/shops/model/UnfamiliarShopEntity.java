package com.renvenix.golo3.interfaces.o2o.shops.model;

/**
 * A recommended shop that the user does not follow yet: the fields of a followed shop
 * (BaseShopEntity), listed by ShopListRecommendActivity.
 */
public class UnfamiliarShopEntity extends BaseShopEntity {

	private static final long serialVersionUID = 2816453709823465521L;
}
