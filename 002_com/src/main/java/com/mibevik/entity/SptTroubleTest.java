package com.mibevik.entity;

import java.io.Serializable;

/** A trouble code that the diagnosis engine reported (kept for the exit broadcast). */
public class SptTroubleTest implements Serializable {
	private static final long serialVersionUID = 1L;
}
