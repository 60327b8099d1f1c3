package com.renvenix.golo3.interfaces.favorite.model.favorite;

import com.renvenix.golo3.interfaces.event.model.EventInfo;
import com.renvenix.golo3.interfaces.event.model.Posts;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;

import java.io.Serializable;

/**
 * One favourite of a user. type names what it keeps ("report", "travel", "product", "order",
 * "event", "goods", "posts") and the matching payload is set; the others stay null. flag is what
 * the server answers to an add: "0" when the thing was already a favourite, "1" when it was added.
 */
public class FavorParent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String flag;
	private String remark;
	private String created;
	private FavUser favUser;
	private ReportItem reportItem;
	private FavPath favPath;
	private BusinessBean businessBean;
	private Goods goods;
	private OrderDetailBean orderDetailBean;
	private Posts postInfo;
	private EventInfo eventInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public FavUser getFavUser() {
		return favUser;
	}

	public void setFavUser(FavUser favUser) {
		this.favUser = favUser;
	}

	public ReportItem getReportItem() {
		return reportItem;
	}

	public void setReportItem(ReportItem reportItem) {
		this.reportItem = reportItem;
	}

	public FavPath getFavPath() {
		return favPath;
	}

	public void setFavPath(FavPath favPath) {
		this.favPath = favPath;
	}

	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public OrderDetailBean getOrderDetailBean() {
		return orderDetailBean;
	}

	public void setOrderDetailBean(OrderDetailBean orderDetailBean) {
		this.orderDetailBean = orderDetailBean;
	}

	public Posts getPostInfo() {
		return postInfo;
	}

	public void setPostInfo(Posts postInfo) {
		this.postInfo = postInfo;
	}

	public EventInfo getEventInfo() {
		return eventInfo;
	}

	public void setEventInfo(EventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}
}
