/*
 * Holds seven string fields, one per topic such as road, fee, weather or golo_news, each read and
 * written through a plain getter and setter. It is not Serializable, and no field is parsed or
 * given a default, so every setting is null until it is set.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

public class SubscriptionEntity {
    /**
     * The accessors appear in reverse order of these declarations, but each one reads or writes
     * only the field it is named after.
     */
    private String road;
    private String fee;
    private String flow;
    private String festival;
    private String limit_line;
    private String weather;
    private String golo_news;
    public String getGolo_news() {
        return golo_news;
    }
    public void setGolo_news(String golo_news) {
        this.golo_news = golo_news;
    }
    public String getWeather() {
        return weather;
    }
    public void setWeather(String weather) {
        this.weather = weather;
    }
    public String getLimit_line() {
        return limit_line;
    }
    public void setLimit_line(String limit_line) {
        this.limit_line = limit_line;
    }
    public String getFestival() {
        return festival;
    }
    public void setFestival(String festival) {
        this.festival = festival;
    }
    public String getFlow() {
        return flow;
    }
    public void setFlow(String flow) {
        this.flow = flow;
    }
    public String getFee() {
        return fee;
    }
    public void setFee(String fee) {
        this.fee = fee;
    }
    public String getRoad() {
        return road;
    }
    public void setRoad(String road) {
        this.road = road;
    }
}
