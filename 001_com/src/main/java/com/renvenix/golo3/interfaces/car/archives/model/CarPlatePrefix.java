/*
 * Public-field holder for a response code and message plus plate prefixes grouped by area, where
 * each PlatePrefix owns its own list of PrefixInfo entries.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

import java.util.ArrayList;
import java.util.List;

public class CarPlatePrefix {
    public String code;
    public String msg;
    public List<PlatePrefix> platePrefixs = new ArrayList<PlatePrefix>();

    /**
     * The inner classes are not static, so each instance has to be created through an enclosing
     * CarPlatePrefix.
     */
    public class PrefixInfo {
        public String prefix_name;
        public String present_city;
        public String prefix_id;
        public String area_id;
    }

    public class PlatePrefix {
        public String area_id;
        public String area_name;
        public List<PrefixInfo> prefixInfo = new ArrayList<PrefixInfo>();
    }
}
