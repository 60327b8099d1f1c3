package com.renvenix.golo3.interfaces.map.model;

/**
 * One emergency contact of a kind (type_id): name, telephone number and picture.
 */
public class EmgContactDetail implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type_id;
	private String name;
	private String phone_num;
	private String image_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
