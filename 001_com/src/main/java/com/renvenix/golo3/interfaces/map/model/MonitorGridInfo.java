/*
 * Holds one monitor grid cell: a name, a state string and three int icon values for the closed,
 * open and unsupported cases, with no logic beyond the accessors.
 */
package com.renvenix.golo3.interfaces.map.model;

public class MonitorGridInfo {
	private int infocloseicon;
	private int infoopenicon;
	private int infonosupporticon;//不支持项
	private String infoname;
	private String infostate;
	public String getInfoname() {
		return infoname;
	}
	public void setInfoname(String infoname) {
		this.infoname = infoname;
	}
	public String getInfostate() {
		return infostate;
	}
	public void setInfostate(String infostate) {
		this.infostate = infostate;
	}
	public int getInfocloseicon() {
		return infocloseicon;
	}
	public void setInfocloseicon(int infocloseicon) {
		this.infocloseicon = infocloseicon;
	}
	public int getInfoopenicon() {
		return infoopenicon;
	}
	public void setInfoopenicon(int infoopenicon) {
		this.infoopenicon = infoopenicon;
	}
	public int getInfoNoSupporticon() {
		return infonosupporticon;
	}
	/**
	 * The setter name repeats "Info" while the getter is getInfoNoSupporticon, so the two do not
	 * pair up as one bean property.
	 */
	public void setInfoInfoNoSupporticon(int infonosupporticon) {
		this.infonosupporticon = infonosupporticon;
	}

}
