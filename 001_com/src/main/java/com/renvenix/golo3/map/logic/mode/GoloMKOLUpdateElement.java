package com.renvenix.golo3.map.logic.mode;

/**
 * The download record of one offline city map, in the form common to the map kinds
 * (GoloOffLineMapInterface.convertToCommon). The Google map keeps no offline maps
 * (BaseOffLineMap), so no record is ever made and none of its data is read.
 */
public class GoloMKOLUpdateElement {
}
