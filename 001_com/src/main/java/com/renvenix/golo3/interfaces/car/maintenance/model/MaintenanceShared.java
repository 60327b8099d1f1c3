/*
 * Describes what is shared for a car: its number, a list of type codes, their display names, and a
 * PublicScope range made of an int type and a String value. setTypeName also builds the
 * space-joined string that getStrType returns. toJsonObject writes car_no, type and range into an
 * org.json object, nesting range through rangeToJsonObject. PublicScope is an inner class, so each
 * instance holds a reference to its enclosing object.
 */
package com.renvenix.golo3.interfaces.car.maintenance.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MaintenanceShared implements Serializable {
	private static final long serialVersionUID = 6445243526L;
	private String car_no;
	private List<String> type;
	private PublicScope range;
	private List<String> typeName;
	private String typeNameStr;

	public MaintenanceShared() {
		// range starts non-null so getRange can be used at once; its type is 0 and its value null
		// until they are set.
		range = new PublicScope();
	}

	public String getCar_no() {
		return car_no;
	}

	public PublicScope getRange() {
		return range;
	}

	public List<String> getTypeName() {
		return typeName;
	}

	public void setTypeName(List<String> typeName) {
		this.typeName = typeName;
		// On null or empty input the method returns before rebuilding, so typeNameStr keeps its
		// previous value, or null if it was never set.
		if (typeName == null || typeName.isEmpty()) {
			return;
		}
		final StringBuffer buffer = new StringBuffer();
		// A space follows every name but the last; for example, [a, b, c] gives "a b c".
		for (int i = 0; i < typeName.size(); i++) {
			if (i != typeName.size() - 1) {
				buffer.append(typeName.get(i) + " ");
			}
			else {
				buffer.append(typeName.get(i));
			}
		}
		this.typeNameStr = buffer.toString();
	}

	public void setRange(PublicScope range) {
		this.range = range;
	}

	public List<String> getType() {
		return type;
	}

	public void setType(List<String> type) {
		this.type = type;
	}

	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}

	public String getStrType() {
		return typeNameStr;
	}

	/**
	 * range goes in as the type/value form that rangeToJsonObject builds.
	 */
	public JSONObject toJsonObject() throws Exception {
		final JSONObject object = new JSONObject();
		object.put("car_no", this.getCar_no());
		object.put("type", this.getType());
		// With org.json, putting null removes the key, so a null range or car_no leaves that key
		// out of the output.
		object.put("range", this.getRange() == null ? null : this.rangeToJsonObject());
		return object;
	}

	/**
	 * getRange is read without a null check, so callers need a non-null range; for example, type 2
	 * and value "x" give {"type":2,"value":"x"}.
	 */
	public JSONObject rangeToJsonObject() throws Exception {
		final JSONObject object = new JSONObject();
		object.put("type", this.getRange().getType());
		object.put("value", this.getRange().getValue());
		return object;
	}

	public class PublicScope implements Serializable {
		private static final long serialVersionUID = 235445546664L;
		private int type;
		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

}
