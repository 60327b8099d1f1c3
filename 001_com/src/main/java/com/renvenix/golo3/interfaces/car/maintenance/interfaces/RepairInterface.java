package com.renvenix.golo3.interfaces.car.maintenance.interfaces;

import android.content.Context;

import com.renvenix.golo3.http.BaseInterface;

/**
 * HTTP of the repair / maintenance consultations (publish, list, comment, quotation, status,
 * reward): the generic JSON requests of BaseInterface, used by RepairLogic with the
 * InterfaceConfig.REPAIR_* actions.
 */
public class RepairInterface extends BaseInterface {

	public RepairInterface(Context context) {
		super(context);
	}
}
