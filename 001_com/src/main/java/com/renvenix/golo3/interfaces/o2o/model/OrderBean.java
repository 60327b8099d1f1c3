/*
 * Packs one shop order into an Android Parcel and back: IDs, amounts, goods and cart, contact
 * details, red-packet balances, look-status strings, pay channels and currency. writeToParcel
 * flattens the fields and CREATOR.createFromParcel rebuilds them in one fixed sequence, with a
 * length prefix guarding the pay-channel array. Nested OrderListType and OrderType hold integer
 * codes for list kinds and order states, and OrderType.getFiledArray gathers its codes by
 * reflection.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

public class OrderBean implements Parcelable {

	private static final long serialVersionUID = 8147284723236441891L;

	private String id;
	private String title;
	private String amount;
	private Goods goods;
	private String create_date;

	private ShoppingCart shoppingCart;
	private String contactName;
	private String contactPhone;
	private String contactAddress;
	private String comment;
	private float myHongbaoAmount;// 我的现金红包余额
	/**
	 * Kept as an int here, but written to the parcel as a float and cast back to int on read.
	 */
	private int usedHongbaoAmount;// 已经使用的现金红包额度
	private String status;
	/**
	 * Survives a parcel round trip only when non-empty; an empty array is rebuilt as null.
	 */
	private int[] payChannel;// 支持的支付方式
	private String isNeedPay;// 是否需要支付
	private String subTime;

	public String getSubTime() {
		return subTime;
	}

	public void setSubTime(String subTime) {
		this.subTime = subTime;
	}

	public String getIsNeedPay() {
		return isNeedPay;
	}

	public void setIsNeedPay(String isNeedPay) {
		this.isNeedPay = isNeedPay;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUsedHongbaoAmount() {
		return usedHongbaoAmount;
	}

	public void setUsedHongbaoAmount(int usedHongbaoAmount) {
		this.usedHongbaoAmount = usedHongbaoAmount;
	}
	
	public float getMyHongbaoAmount() {
		return myHongbaoAmount;
	}

	public void setMyHongbaoAmount(float myHongbaoAmount) {
		this.myHongbaoAmount = myHongbaoAmount;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int[] getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(int[] payChannel) {
		this.payChannel = payChannel;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public ShoppingCart getShoppingCart() {
		return shoppingCart;
	}

	public void setShoppingCart(ShoppingCart shoppingCart) {
		this.shoppingCart = shoppingCart;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPay_look_status() {
		return pay_look_status;
	}

	public void setPay_look_status(String pay_look_status) {
		this.pay_look_status = pay_look_status;
	}

	public String getServer_look_status() {
		return server_look_status;
	}

	public void setServer_look_status(String server_look_status) {
		this.server_look_status = server_look_status;
	}

	public String getEvaluate_look_status() {
		return evaluate_look_status;
	}

	public void setEvaluate_look_status(String evaluate_look_status) {
		this.evaluate_look_status = evaluate_look_status;
	}

	public String getFinish_look_status() {
		return finish_look_status;
	}

	public void setFinish_look_status(String finish_look_status) {
		this.finish_look_status = finish_look_status;
	}

	private String total_fee;
	private String award;

	private String currency;

	/**
	 * 商城订单状态分类
	 */
	private String pay_look_status;
	private String server_look_status;
	private String evaluate_look_status;
	private String finish_look_status;

	/**
	 * Starts as an empty string, but a bean rebuilt from a parcel holds whatever string was
	 * written, which may be null.
	 */
	private String type = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Second spelling of the type accessors; getTpye/setTpye and getType/setType read and write
	 * the same field.
	 */
	public String getTpye() {
		return type;
	}

	public void setTpye(String tpye) {
		this.type = tpye;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	private String sellerId; // 服务商Id

	/**
	 * OrderBean的列表类型
	 *
	 */
	public static class OrderListType {
		/**
		 * -1 lies outside the 1 to 5 range of the specific list kinds, so it cannot clash with any
		 * of them.
		 */
		public static final int ALL = -1;
		public static final int MALL = 1;
		public static final int CAR_SER = 2;
		public static final int DATA_TRAFFIC = 3;
		public static final int EMER = 4;
		public static final int MAINTAIN = 5;
	}

	/**
	 * 订单状态: 待支付(1) 待服务(2) 待评价(3) 完成(4) 待确认(6) 拒绝(255)
	 */

	public static class OrderType {

		public static final int TO_PAY = 1;
		public static final int TO_SERVICE = 2;
		public static final int TO_EVAL = 3;
		public static final int DONE = 4;
		public static final int TO_CONFIRMED = 6;
		public static final int REFUSE = 255;

		/**
		 * Returns one slot per field declared in OrderType, in the order getDeclaredFields
		 * reports, which Java does not promise to match the source order.
		 */
		public static int[] getFiledArray() {
			Field[] field = OrderType.class.getDeclaredFields();
			int[] fields = new int[field.length];
			for (int i = 0; i < field.length; i++) {
				Field f = field[i];
				try {
					// The fields are static, so getInt ignores its argument and the name passed
					// here has no effect. A field that is not an int throws
					// IllegalArgumentException; the exception is printed and 0 is left in that
					// slot.
					fields[i] = f.getInt(f.getName());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return fields;
		}
	}

	public static final Parcelable.Creator<OrderBean> CREATOR = new Creator<OrderBean>() {

		@Override
		public OrderBean createFromParcel(Parcel source) {
			// Reads the fields in exactly the order writeToParcel wrote them; any change to one
			// method must be mirrored in the other.
			OrderBean orderBean = new OrderBean();
			orderBean.id = source.readString();
			orderBean.title = source.readString();
			orderBean.amount = source.readString();
			// Goods goes through Java serialization inside the parcel; writeSerializable accepts
			// it only because Goods is Serializable.
			orderBean.goods = (Goods) source.readSerializable();
			orderBean.create_date = source.readString();
			orderBean.type = source.readString();
			orderBean.pay_look_status = source.readString();
			orderBean.server_look_status = source.readString();
			orderBean.evaluate_look_status = source.readString();
			orderBean.finish_look_status = source.readString();
			orderBean.total_fee = source.readString();
			orderBean.award = source.readString();
			orderBean.sellerId = source.readString();
			// ShoppingCart's class loader lets readParcelable find its CREATOR; a null cart
			// written by writeParcelable reads back as null.
			orderBean.shoppingCart = (ShoppingCart) source.readParcelable(ShoppingCart.class.getClassLoader());
			orderBean.contactName = source.readString();
			orderBean.contactPhone = source.readString();
			orderBean.contactAddress = source.readString();
			orderBean.comment = source.readString();
			orderBean.myHongbaoAmount = source.readFloat();
			// Read as a float to match writeFloat, then cast; the cast drops any fraction, so a
			// written 5 comes back as 5.
			orderBean.usedHongbaoAmount = (int) source.readFloat();
			orderBean.status = source.readString();

			// Length prefix written by writeToParcel; 0 covers both a null and an empty array, and
			// in that case no array data follows.
			int length = source.readInt();
			int[] payChannels = null;
			if (length > 0) {
				payChannels = new int[length];
				// writeIntArray stored its own length as well, and readIntArray checks it against
				// payChannels.length before filling the array; {1, 7} arrives as 2, then 2, 1, 7.
				source.readIntArray(payChannels);
			}

			orderBean.payChannel = payChannels;
			orderBean.isNeedPay = source.readString();
			orderBean.subTime = source.readString();
			orderBean.currency = source.readString();
			return orderBean;
		}

		@Override
		public OrderBean[] newArray(int size) {
			return new OrderBean[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format; createFromParcel reads back the same sequence.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(amount);
		dest.writeSerializable(goods);
		dest.writeString(create_date);
		dest.writeString(type);
		dest.writeString(pay_look_status);
		dest.writeString(server_look_status);
		dest.writeString(evaluate_look_status);
		dest.writeString(finish_look_status);
		dest.writeString(total_fee);
		dest.writeString(award);
		dest.writeString(sellerId);

		// The flags are passed on so the cart writes itself under the same conditions as this
		// bean.
		dest.writeParcelable(shoppingCart, flags);
		dest.writeString(contactName);
		dest.writeString(contactPhone);
		dest.writeString(contactAddress);
		dest.writeString(comment);

		dest.writeFloat(myHongbaoAmount);
		// The int is widened to float here, and createFromParcel reads it with readFloat to keep
		// the stream aligned.
		dest.writeFloat(usedHongbaoAmount);

		dest.writeString(status);
		
		// A count is always written so the reader knows whether array data follows.
		if (payChannel == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(payChannel.length);
		}
		// the reader only reads the array when the length is positive
		if (payChannel != null && payChannel.length > 0) {
			dest.writeIntArray(payChannel);
		}
		
		dest.writeString(isNeedPay);
		dest.writeString(subTime);
		dest.writeString(currency);
	}
}
