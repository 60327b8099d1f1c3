package com.mibevik.util;

/** Hands an order's answer from the writing thread to the one that waits for it. */
public class Bridge {
	public volatile String answer = "";
}
