/*
 * Holds one decoded data item: its ID, its slot number and its value as a string of '0'/'1'
 * digits.
 */
package com.renvenix.golo.uart;

public class DataItem implements Comparable<DataItem> {
    int ID;
    int position;
    String value;
    
    public DataItem(int ID, int position, String value) {
        this.ID = ID;
        this.position = position;
        this.value = value;
    }
    
    public String toString() {
        return "ID:0x" + Integer.toHexString(ID) + " value:" + value + "(" + Integer.parseInt(value, 2) + ")";
    }
    
    @Override
    public int compareTo(DataItem another) {
        // Orders items by slot only, so two items with the same slot compare as equal.
        return (this.position - another.position);
    }
}
