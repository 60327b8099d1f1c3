/*
 * Parses the group-alarm search conditions as the base class does, but also reads each column's
 * optional include id list and sets aside the second type's full column list. getDefaultCondition
 * uses those lists: picking a column of the first type narrows the second type's columns to the
 * ids that column includes. Both methods work on the same cached list, so narrowing shows up in
 * every later read until the cache is dropped.
 */
package com.renvenix.golo3.business.search;

import android.text.TextUtils;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.interfaces.search.model.SearchCondition;
import com.renvenix.golo3.interfaces.search.model.SearchConditionType;

import java.util.ArrayList;
import java.util.List;

import message.tools.LogUtilMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupRemindSearchConditionLogic extends SearchConditionBaseLogic {

	public GroupRemindSearchConditionLogic() {
		key = InterfaceConfig.GROUP_ALARM_SEARCH_LABEL;
	}

	/**
	 * Unfiltered columns of the second type, kept so each narrowing starts again from the full
	 * set.
	 */
	private List<SearchCondition> subTypeConditions;

	@Override
	public List<SearchConditionType> getSearchConditionLable() {
		// Returns the cache from an earlier parse, including any narrowing getDefaultCondition has
		// applied to it.
		if (searchConditionTypes != null && !searchConditionTypes.isEmpty()) {
			return searchConditionTypes;
		}
		LogUtilMsg.e("getSearchConditionLable", getSearchData4Key() + "-");
		if (!TextUtils.isEmpty(getSearchData4Key())) {
			try {
				JSONObject searchDatajsonObject = new JSONObject(
						getSearchData4Key());

				JSONArray jsonArray = searchDatajsonObject.getJSONArray(LABLE);
				if (jsonArray == null || jsonArray.length() == 0) {
					return null;
				}

				searchConditionTypes = new ArrayList<SearchConditionType>(
						jsonArray.length());

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SearchConditionType searchConditionType = new SearchConditionType();
					searchConditionType.key = jsonObject.getString("key");
					searchConditionType.name = jsonObject.getString("name");
					searchConditionType.select_num = jsonObject
							.getInt("select_num");
					searchConditionType.show_num = jsonObject.getInt("show_num");
					searchConditionType.icon = jsonObject.has("icon")
							&& !jsonObject.isNull("icon") ? jsonObject
							.getString("icon") : null;
					searchConditionType.page_row = jsonObject.getInt("page_row");
					searchConditionType.is_page = jsonObject.getInt("is_page");
					searchConditionType.searchConditions = new ArrayList<SearchCondition>();
					JSONArray colum = jsonObject.getJSONArray("column");
					for (int j = 0; j < colum.length(); j++) {
						JSONObject jsonObject2 = colum.getJSONObject(j);
						SearchCondition searchData = new SearchCondition();
						searchData.id = jsonObject2.getString("id");
						searchData.name = jsonObject2.getString("name");
						// include is optional; when absent, this parser does not assign the
						// column's include.
						if (jsonObject2.has("include")) {
							JSONArray include = jsonObject2
									.getJSONArray("include");
							List<String> includeId = new ArrayList<String>();
							for (int k = 0; k < include.length(); k++) {
								includeId.add(include.get(k).toString());
							}
							searchData.include = includeId;
						}
						searchConditionType.searchConditions.add(searchData);
					}
					// Keeps the second type's full columns, because getDefaultCondition later
					// replaces that type's searchConditions with a filtered copy and must filter
					// again from the full set.
					if (i == 1)
						subTypeConditions = searchConditionType.searchConditions;
					searchConditionTypes.add(searchConditionType);
				}
				return searchConditionTypes;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取默认选项
	 * 
	 * @param index
	 */
	public List<SearchConditionType> getDefaultCondition(int index) {
		// Goes through getSearchConditionLable, so the first use parses storage and later uses
		// change the cached list that is returned.
		List<SearchConditionType> temp = getSearchConditionLable();
		List<SearchCondition> tempSearchConditions2;
		if (temp != null && !temp.isEmpty()) {
			SearchConditionType tempConditionType = temp.get(0);
			// An index past the first type's columns leaves the list unchanged.
			if (index < tempConditionType.searchConditions.size()) {
				SearchCondition searchConditions = tempConditionType.searchConditions
						.get(index);
				List<String> tempInclue = searchConditions.include;
				// A column with no include ids leaves the second type as it is, even if an earlier
				// call narrowed it.
				if (tempInclue == null || tempInclue.isEmpty())
					return temp;
				// Reaching here needs at least two types, since the second one is the one
				// narrowed.
				SearchConditionType tempConditionType2 = temp.get(1);
				List<SearchCondition> searchConditions2 = subTypeConditions;
				tempSearchConditions2 = new ArrayList<SearchCondition>();
				// Example: include ["5","7"] over full ids 5, 6, 7 keeps columns 5 and 7, in their
				// original order.
				for (int i = 0; i < searchConditions2.size(); i++) {
					if (tempInclue.contains(searchConditions2.get(i).id)) {
						tempSearchConditions2.add(searchConditions2.get(i));
					}
				}
				tempConditionType2.searchConditions = tempSearchConditions2;
				// Clears the second type's selections so none outlives the new column set.
				if (tempConditionType2.selectSearchConditions != null)
					tempConditionType2.selectSearchConditions.clear();
			}
		} else {
			temp = null;
		}

		return temp;
	}
}
