package com.renvenix.golo3.view.selectimg.selectmore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one folder, handed from the folder list to the picture grid in a Bundle.
 */
public class PhotoSerializable implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PhotoInfo> list = new ArrayList<PhotoInfo>();

    public List<PhotoInfo> getList() {
        return list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = new ArrayList<PhotoInfo>(list);
    }
}
