/*
 * Holds one lazily created RSA instance that stores only the context from the first getInstance
 * call and exposes no other behavior.
 */
package com.renvenix.golo.tools;

import android.content.Context;

public class RSA {
	private static RSA instance;
	private Context context=null;
	public static RSA getInstance(Context context){
		if (instance == null) {
            synchronized (RSA.class) {
                if (instance == null) {
                	instance = new RSA(context);
                }
            }
        }
        return instance;
	}
	
	private RSA(Context context){
		this.context=context;
	}

}
