/*
 * Serializable bean for one voice entry: a reading flag and three String values, each read and
 * written through a plain accessor.
 */
package com.renvenix.golo3.interfaces.favorite.model.favorite;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * changing fields changes it.
 */
public class FavVoice implements Serializable {

    private boolean isReading;
    private String vPath;
    private String size;
    private String timeLenght;


    public boolean isReading() {
        return isReading;
    }

    public void setReading(boolean reading) {
        isReading = reading;
    }

    public String getvPath() {
        return vPath;
    }

    public void setvPath(String vPath) {
        this.vPath = vPath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTimeLenght() {
        return timeLenght;
    }

    public void setTimeLenght(String timeLenght) {
        this.timeLenght = timeLenght;
    }
}
