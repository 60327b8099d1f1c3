/*
 * Node in a tree of offline-map regions. Each entry carries a name, a map id, a size string and an
 * optional update record, and list holds child entries of the same type, so a province can contain
 * its cities. Plain getters and setters; nothing is computed.
 */
package com.renvenix.golo3.map.logic.mode;

import java.util.List;

/**
 * 离线地图的国家，省，市
 */
public class OfflineCity {

    /** 名字 */
    private String provinceName;
    /** 城市的名字 */
    private List<OfflineCity> list;
    /** 地图ID */
    private int cityId;
    /** 离线地图大小 */
    private String size;

    /**
     * Download state of this region's offline map; stays null until setGoloMKOLUpdateElement is
     * called.
     */
    private GoloMKOLUpdateElement mkolUpdateElement;

    private String sortKey;

    public GoloMKOLUpdateElement getMkolUpdateElement() {
        return mkolUpdateElement;
    }

    public void setGoloMKOLUpdateElement(GoloMKOLUpdateElement goloMKOLUpdateElement) {
        this.mkolUpdateElement = goloMKOLUpdateElement;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<OfflineCity> getList() {
        return list;
    }

    public void setList(List<OfflineCity> list) {
        this.list = list;
    }
}
