/*
 * Binds an Android context to the shared BaseInterface request setup and defines no search
 * requests of its own.
 */
package com.renvenix.golo3.interfaces.search.interfaces;

import android.content.Context;

import com.renvenix.golo3.http.BaseInterface;

public class CommonSearchConditionInterfaces extends BaseInterface {
    
    public CommonSearchConditionInterfaces(Context context) {
        super(context);
    }
}
