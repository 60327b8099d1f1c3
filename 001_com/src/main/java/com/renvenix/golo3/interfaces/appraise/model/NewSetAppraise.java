package com.renvenix.golo3.interfaces.appraise.model;

import java.io.Serializable;
import java.util.List;

/**
 * An appraisal of a served request: the scores, text and whom it concerns.
 */
public class NewSetAppraise implements Serializable {

    private static final long serialVersionUID = 1L;

    private int attitude;
    private String auto_code;
    private String car_id;
    private String content;
    private String holder_id;
    /** The picture files to upload with the appraisal. */
    private List<?> images;
    private String public_id;
    private String public_name;
    private Redundancy redundancy;
    private int serve;
    private int skill;
    private String target_id;
    private int total;
    private String type;

    public int getAttitude() {
        return attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public String getAuto_code() {
        return auto_code;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHolder_id() {
        return holder_id;
    }

    public void setHolder_id(String holder_id) {
        this.holder_id = holder_id;
    }

    public List<?> getImages() {
        return images;
    }

    public String getPublic_id() {
        return public_id;
    }

    public String getPublic_name() {
        return public_name;
    }

    public Redundancy getRedundancy() {
        return redundancy;
    }

    public void setRedundancy(Redundancy redundancy) {
        this.redundancy = redundancy;
    }

    public int getServe() {
        return serve;
    }

    public void setServe(int serve) {
        this.serve = serve;
    }

    public int getSkill() {
        return skill;
    }

    public void setSkill(int skill) {
        this.skill = skill;
    }

    public String getTarget_id() {
        return target_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setPublic_id(String public_id) {
        this.public_id = public_id;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }
}
