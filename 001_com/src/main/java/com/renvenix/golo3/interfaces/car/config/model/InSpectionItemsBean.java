package com.renvenix.golo3.interfaces.car.config.model;

import java.util.ArrayList;

/**
 * 全车体检的一组检测项目（动力、安全、车身），每项可单独勾选
 */
public class InSpectionItemsBean {
    private String name;
    private ArrayList<Item> items = new ArrayList<Item>();

    public InSpectionItemsBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    /** 是否选了本组的任一项目 */
    public boolean hasSelected() {
        for (Item item : items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public static class Item {
        private String sub_name;
        private boolean selected;

        public Item(String sub_name, boolean selected) {
            this.sub_name = sub_name;
            this.selected = selected;
        }

        public String getSub_name() {
            return sub_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
