/*
 * Callback reporting a clicked marker's id, user id and coordinate.
 */
package com.renvenix.golo3.map.logic.mode;

public interface GoloMarkerClickListener {

    void onMarkerClick(int markerId,String userid,LcLatlng lcLatlng);
}
