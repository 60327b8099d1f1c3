package com.renvenix.golo3.tools;

import android.content.Context;

import com.renvenix.golo3.config.ApplicationConfig;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per class: getInstance creates it on first use (no-argument constructor, or
 * one that takes the application context; null when the class has neither or its constructor
 * fails), setInstance puts a ready one in its place, removeAll forgets them all (at logout and on a
 * crash).
 */
public class Singlton {
	private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	@SuppressWarnings("unchecked")
	public static synchronized <T> T getInstance(Class<T> clazz) {
		Object instance = instances.get(clazz);
		if (instance == null) {
			instance = create(clazz);
			if (instance != null) {
				instances.put(clazz, instance);
			}
		}
		return (T) instance;
	}

	public static synchronized void setInstance(Object instance) {
		if (instance != null) {
			instances.put(instance.getClass(), instance);
		}
	}

	public static synchronized void removeAll() {
		instances.clear();
	}

	private static Object create(Class<?> clazz) {
		try {
			Constructor<?> c = clazz.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (NoSuchMethodException e) {
			try {
				Constructor<?> c = clazz.getDeclaredConstructor(Context.class);
				c.setAccessible(true);
				return c.newInstance(ApplicationConfig.context);
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
