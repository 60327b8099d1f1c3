/*
 * Holds one goods transaction as strings: target, amount, title, creation time, image URL, order
 * id, a name and a type. Compared with RedDiagnosisEntity, it has red_name_js and type in place of
 * name, and RedParent keeps one in its redGoodsEntity field. All accessors store and return values
 * as given.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
* 商品消费红包数据模型
*/
public class RedGoodsEntity implements Serializable {
	private String target;//交易对象
    private String amount;//交易金额(元)
    private String trade_title;//交易标题
    private String created;//交易时间
    private String img_url;//交易图片
    //订单号在待付款或者退款时修改
    private String order_id;
    //暂时为商品所有人的名字
    private String red_name_js;
    
    //交易类型，区分交易是流入还是流出
    private String type;
	public String getAmount() {
		return amount;
	}
	public String getTrade_title() {
		return trade_title;
	}
	public String getCreated() {
		return created;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setTrade_title(String trade_title) {
		this.trade_title = trade_title;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getOrder_id() {
		return order_id;
	}
	/**
	 * Overwrites the previous order id each time, so only the latest value is kept.
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getRed_name_js() {
		return red_name_js;
	}
	public void setRed_name_js(String red_name_js) {
		this.red_name_js = red_name_js;
	}
	public String getType() {
		return type;
	}
	/**
	 * Any text is accepted; nothing here limits type to inflow or outflow values.
	 */
	public void setType(String type) {
		this.type = type;
	}
    
}
