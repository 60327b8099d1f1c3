package com.renvenix.golo3.map.fragment;

import com.renvenix.golo3.customize.emergency.CustomizeEmergencyFragment;

/**
 * The first tab of a shop's emergency orders (OrderListEmerPagerAdapter, "to allocation"): the
 * requests for help near the shop that no helper has taken yet (EmergencyLogic
 * .getMyClientNearbyList), shown by EmergencyNewAdapter; grabbing one takes it.
 */
public class EmerDistributedFragment extends CustomizeEmergencyFragment {

	@Override
	protected boolean ownClients() {
		return false;
	}
}
