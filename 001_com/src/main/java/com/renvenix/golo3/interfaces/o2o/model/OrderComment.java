package com.renvenix.golo3.interfaces.o2o.model;

import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import java.util.ArrayList;
import java.io.Serializable;

/**
 * The buyer's comment on a served order: scores, text and pictures.
 */
public class OrderComment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String attitude;
    private String content;
    private ArrayList<ImgThumbBean> imgBeans;
    private String serve;
    private String skill;
    private String total;

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgBeans(ArrayList<ImgThumbBean> imgBeans) {
        this.imgBeans = imgBeans;
    }

    public void setServe(String serve) {
        this.serve = serve;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
