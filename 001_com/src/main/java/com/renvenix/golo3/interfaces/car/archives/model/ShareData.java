/*
 * Holds three text values, sharer_id, share_item and share_fence, exactly as given, with no
 * parsing or checks. Because it is Serializable, the object can be passed or stored whole.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;

public class ShareData implements Serializable {
	private String sharer_id;
	private String share_item;
	private String share_fence;

	public String getSharer_id() {
		return sharer_id;
	}

	public void setSharer_id(String sharer_id) {
		this.sharer_id = sharer_id;
	}

	public String getShare_item() {
		return share_item;
	}

	public void setShare_item(String share_item) {
		this.share_item = share_item;
	}

	public String getShare_fence() {
		return share_fence;
	}

	public void setShare_fence(String share_fence) {
		this.share_fence = share_fence;
	}

}
