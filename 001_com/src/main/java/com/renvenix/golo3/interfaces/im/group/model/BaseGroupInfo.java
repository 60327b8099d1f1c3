package com.renvenix.golo3.interfaces.im.group.model;

import java.io.Serializable;

/** The group of a group-ranking row: id, name, pictures, class, member and shared-car counts. */
public class BaseGroupInfo implements Serializable {

    private String id;
    private String name;
    private String url;
    private String thumb;
    private String classify;
    private int count_menber;
    private int count_car_share;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public int getCount_menber() {
        return count_menber;
    }

    public void setCount_menber(int count_menber) {
        this.count_menber = count_menber;
    }

    public int getCount_car_share() {
        return count_car_share;
    }

    public void setCount_car_share(int count_car_share) {
        this.count_car_share = count_car_share;
    }
}
