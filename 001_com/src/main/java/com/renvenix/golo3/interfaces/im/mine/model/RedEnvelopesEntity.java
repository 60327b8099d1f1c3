package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 红包账户汇总: 余额 (amount), 已领取 (receive), 已消费 (consume), 已过期 (expired).
 * All values are the server's text in yuan.
 */
public class RedEnvelopesEntity {

	private String amount;// 余额
	private String receive;// 已领取
	private String consume;// 已消费
	private String expired;// 已过期

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}
}
