/*
 * Holds three image URLs, face_url, thumb_url and portrait_url, as a Serializable object with
 * plain accessors, plus a nested holder of three int type codes.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import java.io.Serializable;

public class UserFace implements Serializable{
	/**
	 * None of UserFace's accessors reads these codes, so linking a code of 1, 2 or 3 to one of the
	 * URL fields is left to the code that uses them.
	 */
	public static class FaceType{
		public static final int TYPE_ORIGINAL = 1;
		public static final int TYPE_THUMB = 2;
		public static final int TYPE_PORTRAIT = 3;
	}

	private String face_url;
	private String thumb_url;
	private String portrait_url;

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getPortrait_url() {
		return portrait_url;
	}

	public void setPortrait_url(String portrait_url) {
		this.portrait_url = portrait_url;
	}
	
	
}
