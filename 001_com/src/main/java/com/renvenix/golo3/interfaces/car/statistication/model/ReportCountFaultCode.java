package com.renvenix.golo3.interfaces.car.statistication.model;

import java.io.Serializable;
import java.util.List;

/**
 * The fault codes of a car's check-ups counted: the total (count), and per system (name, num) the
 * codes found (sublist). An item is one fault code: its system (sub_sys), how often it was found
 * (item), the code (fcode) and its description (desc). The numbers come as text.
 */
public class ReportCountFaultCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String count;
	private String name;
	private String num;
	private List<ReportCountFaultCodeItem> sublist;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public List<ReportCountFaultCodeItem> getSublist() {
		return sublist;
	}

	public void setSublist(List<ReportCountFaultCodeItem> sublist) {
		this.sublist = sublist;
	}

	public class ReportCountFaultCodeItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String sub_sys;
		private String item;
		private String fcode;
		private String desc;

		public String getSub_sys() {
			return sub_sys;
		}

		public void setSub_sys(String sub_sys) {
			this.sub_sys = sub_sys;
		}

		public String getItem() {
			return item;
		}

		public void setItem(String item) {
			this.item = item;
		}

		public String getFcode() {
			return fcode;
		}

		public void setFcode(String fcode) {
			this.fcode = fcode;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}
}
