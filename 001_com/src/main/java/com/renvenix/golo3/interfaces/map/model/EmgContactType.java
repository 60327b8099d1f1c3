package com.renvenix.golo3.interfaces.map.model;

/**
 * A kind of emergency contact (towing, insurance ...), with its picture.
 */
public class EmgContactType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String image_url;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
