package com.renvenix.golo3.interfaces.o2o.model;

import java.io.Serializable;

/**
 * The emergency request that an emergency order was made for.
 */
public class EmergencyOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String createdTime;
    private String img;
    private String imgs;
    private String label;
    private String reportName;
    private String serviceTime;
    private String voices;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setVoices(String voices) {
        this.voices = voices;
    }

}
