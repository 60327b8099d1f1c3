package com.renvenix.golo3.setting.activity;

import com.renvenix.golo3.interfaces.im.mine.model.SortModel;

import java.util.Comparator;

/**
 * Orders the countries by their letter, "#" last, and by name within a letter.
 */
public class PinyinComparatorForCountryList implements Comparator<SortModel> {

	@Override
	public int compare(SortModel a, SortModel b) {
		boolean aOther = "#".equals(a.getSortLetters());
		boolean bOther = "#".equals(b.getSortLetters());
		if (aOther != bOther) {
			return aOther ? 1 : -1;
		}
		int c = a.getSortLetters().compareTo(b.getSortLetters());
		return c != 0 ? c : a.getName().compareToIgnoreCase(b.getName());
	}
}
