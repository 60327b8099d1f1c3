/*
 * Serializable pair of strings, img and imgthumb; being Serializable lets an ArrayList of these
 * travel as one Intent extra, which is how the multi-image picker returns them.
 */
package com.renvenix.golo3.view.selectimg;

import java.io.Serializable;

public class ImgThumbBean implements Serializable {
    private String img;
    private String imgthumb;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgthumb() {
        return imgthumb;
    }

    public void setImgthumb(String imgthumb) {
        this.imgthumb = imgthumb;
    }
}
