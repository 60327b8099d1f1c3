package com.renvenix.golo3.view.selectimg.selectmore;

import java.io.Serializable;

/**
 * One picture of the device's gallery: its media id, its file, its thumbnail (if the gallery has
 * one) and whether the user has picked it.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int image_id;
    private String path_absolute;
    private String path_file;
    private boolean choose;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    /** The thumbnail's path, or the picture's own path when the gallery has no thumbnail. */
    public String getPath_file() {
        return path_file != null ? path_file : path_absolute;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
