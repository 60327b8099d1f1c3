/*
 * Groups one TextView and one ImageView reference in package-private fields.
 */
package com.renvenix.golo3.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
    //自定义控件集合
     TextView  textView;
	ImageView imageView;
	
}
