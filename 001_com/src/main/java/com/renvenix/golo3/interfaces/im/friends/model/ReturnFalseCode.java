package com.renvenix.golo3.interfaces.im.friends.model;

import java.io.Serializable;

/**
 * The serializable base of the entities that a list reply of the server carries (ReportItem).
 */
public class ReturnFalseCode implements Serializable {

	private static final long serialVersionUID = 1L;
}
