package com.renvenix.golo3.map.Business.routeplan.model;

/**
 * 
 * 描述:驾车路线<br>
 * 
 */

public class DrivingRouteLine extends RouteLine {

}
