/*
 * Holds one merchant offer with shop location, prices, rating and sales figures, plus nested
 * groups of constants for query keys and business type codes. Values arrive either through the
 * full constructor or field by field through setters, and since the fields are also public, both
 * routes touch the same state. Prices are kept as text, and getRedPacPrice is the one derived
 * value: it parses the discounted price and applies the rebate percentage. The checks in
 * BusinessType compare a byte code against the constants declared beside them.
 */
package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * 商家业务实体类
 *
 */
public class BusinessBean implements Serializable{
	/**serialVersionUID*/
	private static final long serialVersionUID = 45921752344L;

	/**
	 * Key strings kept in one place so every caller uses the same spelling; the class holds only
	 * constants.
	 */
	public static final class Condition {
		public static final String BUSI_TYPE = "busiType";
		public static final String SER_TYPE = "sub_type";
		public static final String PAGE = "p";
		public static final String KEY_WORD = "keywords";
		public static final String GOLO_MALL_SER_TYP = "goods_type";

		/**用户经度 */
		public static final String LON = "lon";
		/**用户纬度*/
		public static final String LAT = "lat";
		
		/**一页数据量*/
		public static final String LENGTH = "length";
		/**第几页 */
		public static final String COMM_PAGE = "comm_page";
		
		public static final String SIZE = "size";
		public static final String OFFSET ="offset";
	}

	/** 商户类型 */
	public static final class BusinessType{
		public static final byte BUSI_SERVICES = 1;
		public static final byte BUSI_PACKAGES= 2;
		/**
		 * BUSI_GOLO_PACKAGES shares the value 2 with BUSI_PACKAGES, so no check here can tell the
		 * two apart.
		 */
		public static final byte BUSI_GOLO_PACKAGES= 2;
		/**
		 * 100 lies inside the byte range of -128 to 127, so the cast keeps the value unchanged.
		 */
		public static final byte BUSI_GOLO_MALL= (byte) 100;
		/**判断是否为[服务]类型*/
		public static boolean isServicesType(byte busiType) {
			// Starts false and only the BUSI_SERVICES case sets it, so a code of 1 gives true
			// while 2 or 100 gives false.
			boolean isServicesType = false;
			switch (busiType) {
			case BUSI_SERVICES:
				isServicesType = true;
				break;
			}
			return isServicesType;
		}

		/**判断是否为[套餐]类型*/
		public static boolean isPackagesType(byte busiType) {
			// Only a code of 2 returns true, which covers both BUSI_PACKAGES and
			// BUSI_GOLO_PACKAGES; 1 and 100 return false.
			boolean isPackagesType = false;
			switch (busiType) {
			case BUSI_PACKAGES:
				isPackagesType = true;
				break;
			}
			return isPackagesType;
		}
	}

	// -------------------商家服务-------------------------------
	public String	appointment;//服务时间

	/**
	 * These accessors and the public fields reach the same storage, so a direct field write is
	 * seen by the getters.
	 */
	public String getAppointment() {return appointment;}
	public void setAppointment(String appointment) {this.appointment = appointment;}

	// -------------------商家套餐-------------------------------
	public	String currency;//币种
	public	String oil_capcity;//油含量
	public	String oil_brand;//油品牌
	public	String oil_filter;//机滤
	public String getCurrency() {return currency;}
	public String getOil_capcity() {return oil_capcity;}
	public String getOil_brand() {return oil_brand;}
	public String getOil_filter() {return oil_filter;}
	public void setCurrency(String currency) {this.currency = currency;}
	public void setOil_capcity(String oil_capcity) {this.oil_capcity = oil_capcity;}
	public void setOil_brand(String oil_brand) {this.oil_brand = oil_brand;}
	public void setOil_filter(String oil_filter) {this.oil_filter = oil_filter;}


	// -------------------商家预约-------------------------------
	public String isNeedPay;//预约是否需要支付金额
	public String getIsNeedPay() {return isNeedPay;}
	public void setIsNeedPay(String isNeedPay) {this.isNeedPay = isNeedPay;}

	// -------------------商家类-------------------------------
	/**计算「现价*返红包百分比」作为获取返红包的金额*/
	public float getRedPacPrice() {
		// Stays 0 when serDiscountsPrice is null or not a number, because the parse error is
		// caught and dropped. For example, a price of "80" with rebate 5 gives 80 * 0.05 = 4.0.
		float redPacPrice = 0F;
		try {
			// rebate is a whole percentage, so dividing by 100F turns it into a fraction before
			// the multiplication.
			redPacPrice = Float.valueOf(serDiscountsPrice) * (rebate/100F);
		} catch (Exception e) {}
		
		return redPacPrice;
	}
	/**返红包的百分比 */
	public float rebate;
	/**用户获取到的分成占服务价格的百分比 */
	public float brokerage;
	/**
	 * rebate feeds getRedPacPrice, while brokerage is only stored and returned.
	 */
	public float getRebate() {return rebate;}
	public void setRebate(float rebate) {this.rebate = rebate;}
	public float getBrokerage() {return brokerage;}
	public void setBrokerage(float brokerage) {this.brokerage = brokerage;}

	public int item;//该服务项目包含了多少个子项
	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	/**工厂ID*/
	public String facId;
	/**工厂图标*/
	public String facIcoPath; 
	/**工厂图标(缩略)*/
	public String facThumbIcoPath; 
	/**工厂名称*/
	public String facName; 
	/**地址*/
	public String facAddress; 
	/** 经度*/
	public float longitude; 
	/**纬度 */
	public float latitude;
	//商品
	public String goodsId;
	public String goodsName;
	//服务价格
	/**原价*/
	public String serOriginalPrice; 
	/**服务实际价格*/
	public String serDiscountsPrice; 
	/**星级*/
	public int level; 
	/**剩余天数*/
	public int remainDays; 
	/**已售量*/
	public int soldCount = -1;
	/**距离*/
	public String distance;
	
	public int type;//goloMall 套餐类型
	
	public String typeName;//商品类型
	
	public int goodType;//商品类型（临时使用）
	
	public int isGoloGoods;//是否是商城商品
	
	/**
	 * Leaves every field at its default, so soldCount stays -1 until it is set, the other numeric
	 * fields start at 0 and the strings start at null.
	 */
	public BusinessBean() {}
	/**
	 * Copies each argument into the field of matching meaning. goodsId comes before goodsName in
	 * the parameter list, and serviceDiscountsPrice fills serDiscountsPrice. currency,
	 * appointment, the oil fields, isNeedPay, rebate, brokerage and typeName are left for the
	 * setters.
	 */
	public BusinessBean(String factoryId, String factoryIcoPath, String factoryThumbIcoPath, String factoryName, String factoryAddress,
						float longitude, float latitude, String goodsId, String goodsName, String serOriginalPrice, String serviceDiscountsPrice,
						int level, int remainDays, int soldCount, String distance, int type,int goodType,int isGoloGoods,int item) {
		super();
		this.facId = factoryId;
		this.facIcoPath = factoryIcoPath;
		this.facThumbIcoPath = factoryThumbIcoPath;
		this.facName = factoryName;
		this.facAddress = factoryAddress;
		this.longitude = longitude;
		this.latitude = latitude;
		this.goodsName = goodsName;
		this.goodsId = goodsId;
		this.serOriginalPrice = serOriginalPrice;
		this.serDiscountsPrice = serviceDiscountsPrice;
		this.level = level;
		this.remainDays = remainDays;
		this.soldCount = soldCount;
		this.distance = distance;
		this.type = type;
		this.goodType=goodType;
		this.isGoloGoods = isGoloGoods;
		this.item = item;
	}

	public String getFacId() {
		return facId;
	}
	public void setFacId(String facId) {
		this.facId = facId;
	}
	public String getFacIcoPath() {
		return facIcoPath;
	}
	public void setFacIcoPath(String facIcoPath) {
		this.facIcoPath = facIcoPath;
	}
	public String getFacThumbIcoPath() {
		return facThumbIcoPath;
	}
	public void setFacThumbIcoPath(String facThumbIcoPath) {
		this.facThumbIcoPath = facThumbIcoPath;
	}
	public String getFacName() {
		return facName;
	}
	public void setFacName(String facName) {
		this.facName = facName;
	}
	public String getFacAddress() {
		return facAddress;
	}
	public void setFacAddress(String facAddress) {
		this.facAddress = facAddress;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	
	public String getSerOriginalPrice() {
		return serOriginalPrice;
	}
	public void setSerOriginalPrice(String serOriginalPrice) {
		this.serOriginalPrice = serOriginalPrice;
	}
	public String getSerDiscountsPrice() {
		return serDiscountsPrice;
	}
	public void setSerDiscountsPrice(String serDiscountsPrice) {
		this.serDiscountsPrice = serDiscountsPrice;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getRemainDays() {
		return remainDays;
	}
	public void setRemainDays(int remainDays) {
		this.remainDays = remainDays;
	}
	public int getSoldCount() {
		return soldCount;
	}
	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public int getGoodType() {
		return goodType;
	}

	public void setGoodType(int goodType) {
		this.goodType = goodType;
	}

	public int getIsGoloGoods() {
		return isGoloGoods;
	}

	public void setIsGoloGoods(int isGoloGoods) {
		this.isGoloGoods = isGoloGoods;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeName() {
		return typeName;
	}
}
