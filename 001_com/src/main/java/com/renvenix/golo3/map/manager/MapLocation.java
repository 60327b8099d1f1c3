/*
 * Adds no behaviour of its own; all location logic comes from LocationLogic.
 */
package com.renvenix.golo3.map.manager;

import com.renvenix.golo3.map.manager.google.LocationLogic;

public class MapLocation extends LocationLogic {

    private static MapLocation mMapLocation = null;

}
