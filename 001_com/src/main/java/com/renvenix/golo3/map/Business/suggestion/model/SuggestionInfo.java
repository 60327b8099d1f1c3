package com.renvenix.golo3.map.Business.suggestion.model;

/** One suggested place for a typed address: the text to show (key), its city and its point. */
public class SuggestionInfo {
	public String key;
	public String city;
	public double lat;
	public double lng;
}
