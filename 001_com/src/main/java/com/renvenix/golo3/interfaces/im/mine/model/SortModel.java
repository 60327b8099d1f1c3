package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * One row of a list sorted by letter (a country or a region): its name and the first letter of
 * its spelling ("#" when that is not a letter).
 */
public class SortModel {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
