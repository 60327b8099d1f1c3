/*
 * Binds an Android context to the shared BaseInterface request setup and adds no requests of its
 * own.
 */
package com.renvenix.golo3.interfaces.pull;

import android.content.Context;

import com.renvenix.golo3.http.BaseInterface;

/**
 * 最新数据
 */
public class NewDataInterfaces extends BaseInterface {

    public NewDataInterfaces(Context context) {
        super(context);
    }
}
