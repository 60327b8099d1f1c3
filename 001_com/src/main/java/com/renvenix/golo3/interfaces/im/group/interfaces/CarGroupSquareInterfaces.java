/*
 * Empty BaseInterface subclass that only passes the context to the parent constructor.
 */
package com.renvenix.golo3.interfaces.im.group.interfaces;

import android.content.Context;

import com.renvenix.golo3.http.BaseInterface;

public class CarGroupSquareInterfaces extends BaseInterface {
    public CarGroupSquareInterfaces(Context context) {
        super(context);
    }

}
