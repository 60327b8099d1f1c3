/*
 * Models a cart as totals plus a SparseArray of groups keyed by numeric shop id. Each group holds
 * a SparseArray of goods keyed by numeric goods id. createSinglGoodsObj builds such a cart for one
 * item bought directly, and the class can travel through Android Parcels.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class ShoppingCart implements Parcelable {
	private String totalFee;
	private String currency;
	private String totalCount;
	private SparseArray<Object> groupArray;

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public SparseArray<Object> getGroupArray() {
		return groupArray;
	}

	public void setGroupArray(SparseArray<Object> groupArray) {
		this.groupArray = groupArray;
	}

	/**
	 * 直接购买时，创建总商品,该方法总金额将不会累加
	 *
	 * @param goods 商品
	 */
	public static ShoppingCart createSinglGoodsObj(Goods goods) {
		if (goods == null) {
			return null;
		}
		try {
			// Mutates the caller's goods: its count is forced to 1 before anything else and stays
			// 1 even if a later step fails.
			goods.setGoodsCount(1);

			ShoppingCart totalDeal = new ShoppingCart();
			totalDeal.setTotalCount(1 + "");
			// The total fee is the single item's price unchanged, since the count is 1.
			totalDeal.setTotalFee(goods.getPrice());
			totalDeal.setCurrency(goods.getCurrency());

			SparseArray<Object> groupArray = new SparseArray<Object>();
			GoodsGoup singleGousGoup = new GoodsGoup();
			singleGousGoup.setGoupTotalFee(goods.getPrice());
			singleGousGoup.setShopId(goods.getPub_id());
			singleGousGoup.setShopName(goods.getPub_name());
			singleGousGoup.setCurrency(goods.getCurrency());

			SparseArray<Object> goodsArray = new SparseArray<Object>();
			// Integer.parseInt throws NumberFormatException on a non-numeric id, and the catch
			// below turns that into a null return.
			goodsArray.put(Integer.parseInt(goods.getId()), goods);
			singleGousGoup.setGoodsList(goodsArray);

			// With no shop id the group is dropped, leaving an empty groupArray while the totals
			// still reflect the item.
			if (singleGousGoup.getShopId() != null) {
				groupArray.put(Integer.parseInt(singleGousGoup.getShopId()), singleGousGoup);
			}
			totalDeal.setGroupArray(groupArray);

			return totalDeal;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel field for field; swapping
		// two writes would load totalCount into totalFee.
		dest.writeString(totalFee);
		dest.writeString(totalCount);
		dest.writeString(currency);
		dest.writeSparseArray(groupArray);
	}

	public static final Creator<ShoppingCart> CREATOR = new Creator<ShoppingCart>() {
		public ShoppingCart createFromParcel(Parcel in) {
			ShoppingCart shop = new ShoppingCart();
			shop.totalFee = in.readString();
			shop.totalCount = in.readString();
			shop.currency = in.readString();
			// The class loader lets the Parcel rebuild the GoodsGoup values stored inside the
			// array.
			shop.groupArray = in.readSparseArray(GoodsGoup.class.getClassLoader());
			return shop;
		}

		public ShoppingCart[] newArray(int size) {
			return new ShoppingCart[size];
		}
	};
}
