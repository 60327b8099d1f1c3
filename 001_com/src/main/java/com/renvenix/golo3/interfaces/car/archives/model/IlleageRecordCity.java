package com.renvenix.golo3.interfaces.car.archives.model;

import java.io.Serializable;
import java.util.List;

/**
 * 违章查询城市：一个省份与其可查询违章的城市（城市代码，查询需要的车架号/发动机号位数）
 */
public class IlleageRecordCity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String province;
    private List<City> citylist;

    public String getProvince() {
        return province;
    }

    public List<City> getCitylist() {
        return citylist;
    }

    /** 城市：classno/engineno 是否需要车架号/发动机号，classb/engine 需要的位数 */
    public static class City implements Serializable {
        private static final long serialVersionUID = 1L;
        private String city_code;
        private String city_name;
        private String classno;
        private String classb;
        private String engine;
        private String engineno;

        public String getCity_code() {
            return city_code;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getClassno() {
            return classno;
        }

        public String getClassb() {
            return classb;
        }

        public String getEngine() {
            return engine;
        }

        public String getEngineno() {
            return engineno;
        }
    }
}
