package com.renvenix.golo3.interfaces.favorite.model.report;

import java.io.Serializable;

/**
 * A car model of the model list (CarSeriesList.modelList), one of the payloads that MyCarSeries
 * can hold.
 */
public class VehicleCarModelInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
