package com.renvenix.golo3.map.logic.mode;

import java.util.List;

/** The places a map search or an address suggestion found, in the order they came. */
public class PoiSearchResult {
	private List<PoiSearchInfo> infos;

	public List<PoiSearchInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<PoiSearchInfo> infos) {
		this.infos = infos;
	}
}
