package com.renvenix.golo3.interfaces.car.config.model;

/**
 * 诊断软件（服务包）的下载信息：地址、版本号和更新说明
 */
public class DiagSoftDownloadData {
    private String url;
    private String vision_no;
    private String remark;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVision_no() {
        return vision_no;
    }

    public void setVision_no(String vision_no) {
        this.vision_no = vision_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
