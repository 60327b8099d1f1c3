package com.renvenix.golo3.interfaces.o2o.model.orderdetail;

import com.renvenix.golo3.interfaces.o2o.model.EmergencyOrder;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import java.util.ArrayList;
import java.io.Serializable;

/**
 * An order as the order detail action returns it: the goods, the amounts paid and the pay state, the buyer's contact and the booked service.
 */
public class OrderDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_id;
    private String product_id;
    private String product_name;
    private String price;
    private String market_price;
    private String img;
    private String status;
    private String create_date;
    private String pay_time;
    private String payTime;
    private String payStatus;
    private String paiedSum;
    private int useHongbaoSum;
    private String need_pay;
    private String hongbaoLimit;
    private String adapt_auto;
    private String award;
    private int channel;
    private int[] payChannel;
    private String currency;
    private String comment;
    private String contactName;
    private String contactAddress;
    private String contactPhone;
    private String deviceSer;
    private Goods goods;
    private int goodsType;
    private String term;
    private ShoppingCart shopCart;
    private Subscribe subscribe;
    private String buyCount;
    private String code;
    private String description;
    private EmergencyOrder emerOrder;
    private String end_time;
    private long expired_time;
    private String flowDesc;
    private String goodsOpt;
    private String is_golo_goods;
    private String need_subscribe;
    private String phone;
    private String rules;
    private String score;
    private String serviceTime;
    private ArrayList<ShopInfo> shopInfoList;
    private String shop_count;
    private String start_time;
    private ArrayList<Subitem> subitemList;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPaiedSum() {
        return paiedSum;
    }

    public void setPaiedSum(String paiedSum) {
        this.paiedSum = paiedSum;
    }

    public int getUseHongbaoSum() {
        return useHongbaoSum;
    }

    public void setUseHongbaoSum(int useHongbaoSum) {
        this.useHongbaoSum = useHongbaoSum;
    }

    /** Whether the order still needs paying: the need_pay flag of the order detail. */
    public String getIsNeedPay() {
        return need_pay;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public String getHongbaoLimit() {
        return hongbaoLimit;
    }

    public void setHongbaoLimit(String hongbaoLimit) {
        this.hongbaoLimit = hongbaoLimit;
    }

    public String getAdapt_auto() {
        return adapt_auto;
    }

    public void setAdapt_auto(String adapt_auto) {
        this.adapt_auto = adapt_auto;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int[] getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int[] payChannel) {
        this.payChannel = payChannel;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDeviceSer() {
        return deviceSer;
    }

    public void setDeviceSer(String deviceSer) {
        this.deviceSer = deviceSer;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public ShoppingCart getShopCart() {
        return shopCart;
    }

    public void setShopCart(ShoppingCart shopCart) {
        this.shopCart = shopCart;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmerOrder(EmergencyOrder emerOrder) {
        this.emerOrder = emerOrder;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setExpired_time(long expired_time) {
        this.expired_time = expired_time;
    }

    public void setFlowDesc(String flowDesc) {
        this.flowDesc = flowDesc;
    }

    public void setGoodsOpt(String goodsOpt) {
        this.goodsOpt = goodsOpt;
    }

    public void setIs_golo_goods(String is_golo_goods) {
        this.is_golo_goods = is_golo_goods;
    }

    public void setNeed_subscribe(String need_subscribe) {
        this.need_subscribe = need_subscribe;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setShopInfoList(ArrayList<ShopInfo> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public void setShop_count(String shop_count) {
        this.shop_count = shop_count;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSubitemList(ArrayList<Subitem> subitemList) {
        this.subitemList = subitemList;
    }

}
