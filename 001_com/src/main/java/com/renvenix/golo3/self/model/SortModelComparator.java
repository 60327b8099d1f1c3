package com.renvenix.golo3.self.model;

import com.renvenix.golo3.interfaces.im.mine.model.SortModel;
import com.renvenix.golo3.setting.activity.PinyinComparatorForCountryList;
import com.renvenix.golo3.tools.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the countries and provinces of the me pages as the country list does (letter, "#" last,
 * then name), and turns names into entries with their initial letter (filledData).
 */
public class SortModelComparator extends PinyinComparatorForCountryList {
	private CharacterParser characterParser = CharacterParser.getInstance();

	/** One entry per name with a spelling, under its initial A to Z, or "#" for any other. */
	public List<SortModel> filledData(ArrayList<String> names) {
		List<SortModel> list = new ArrayList<SortModel>();
		for (String name : names) {
			String pinyin = characterParser.getSelling(name);
			if (pinyin != null && !"".equals(pinyin)) {
				SortModel sortModel = new SortModel();
				sortModel.setName(name);
				String letter = pinyin.substring(0, 1).toUpperCase();
				sortModel.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
				list.add(sortModel);
			}
		}
		return list;
	}
}
