/*
 * Package-private holder for the child views of one list row, so a reused row can be rebound
 * without repeated view lookups; every field starts null.
 */
package com.renvenix.golo3.friends.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public View title;
    public TextView sortKey;
    public ImageView head;
    public TextView name;
    public TextView car_logo;
    public ImageView sex;
    public ImageView techLogo;
    public TextView sign;
    public Button radiocheck;
    public CheckBox box;
}
