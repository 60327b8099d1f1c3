package com.renvenix.golo3.interfaces.favorite.model.favorite;

import java.io.Serializable;

/**
 * Base of the things a user can keep as a favourite (a car report ...). It is passed between
 * screens in an Intent, so it is Serializable.
 */
public class FavBaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
