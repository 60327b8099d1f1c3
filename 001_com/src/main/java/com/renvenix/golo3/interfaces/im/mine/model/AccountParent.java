package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

/**
 * 红包交易记录
 */
public class AccountParent  implements Serializable{

	private String from;// 交易来源
	private String to;// 交易对象
	/**
	 * Channel and type hold the listed numeric codes as strings, so compare them as text, for
	 * example "2", not as ints.
	 */
	private String channel;// 交易渠道 账户间转账(1) 微信支付(2) 银联支付(3) 支付包支付(4) 约驾支付(5)
	private String type;// 交易类型 冻结(3) 支出(2) 收入(1)
	/**
	 * The amount is text in yuan. Parse it before doing any arithmetic.
	 */
	private String amount;// 交易金额(元)
	private String postid;// 红包编号
	private String createTime;// 交易时间
	private String url;// 交易单号
	private String comment;// 交易备注
	private String rank;// 排名
	private String sex;// 性别
	private String img;// 头像
	private String nick_name;// 昵称
	private String car_logo_url;// 车标
	private String date;// 月份
	private String data;// 附加信息
	private String data_type;// 类型
	private String rank_date;// 时间
	private String name;// 红包名称
	private String rid;// 红包的rid
	private String start;
	private String end;
	private String sn;
	private String trip_id;
	private String order_id;//订单号
	private String tradeNo;//交易号
	private String tradeTitle;//交易标题
}
