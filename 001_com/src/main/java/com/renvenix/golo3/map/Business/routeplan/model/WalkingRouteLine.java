package com.renvenix.golo3.map.Business.routeplan.model;

/**
 * 
 * 描述:步行路线<br>
 * 
 */

public class WalkingRouteLine extends RouteLine {

}
