/*
 * Carries a version number, a remark and a url as public strings, plus two private flags read and
 * changed through accessors. The string constants hold the same names as the three public fields.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

public class UpdateInfo {
    public static final String URL = "url";
    public static final String REMARK = "remark";
    public static final String VISION_NO = "vision_no";
    /**
     * Both flags start false, so an instance built by either constructor reports neither until a
     * setter is called.
     */
    private boolean isMinidiag = false;
    private boolean isGoogle = false;
    public String vision_no;
    public String remark;
    public String url;
    public UpdateInfo() {
        super();
    }

    public UpdateInfo(String vision_no, String remark, String url) {
        super();
        this.vision_no = vision_no;
        this.remark = remark;
        this.url = url;
    }
    
    public boolean isMinidiag() {
		return isMinidiag;
	}

	public void setMinidiag(boolean isMinidiag) {
		this.isMinidiag = isMinidiag;
	}

	public void setIsGoogle(boolean isGoogle) {
		this.isGoogle = isGoogle;
	}

	public boolean isGoogle() {
		return isGoogle;
	}
}
