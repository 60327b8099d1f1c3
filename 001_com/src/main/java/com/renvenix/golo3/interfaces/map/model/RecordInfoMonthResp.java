/*
 * Turns a monthly summary response into RecordInfo beans. For each "data" element it stores the
 * date, trip count, total mileage, oil and drive time, plus a share URL when one is present. The
 * list is null when the status code is nonzero or the array is empty.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.message.JSONMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordInfoMonthResp extends JSONMsg  {
	
	private ArrayList<RecordInfo> recordInfoList = null;

	@Override
	public int decode(JSONObject jsonObject) throws JSONException {
		super.decode(jsonObject);

		if (getCode() == 0) {
			JSONArray mArray = jsonObject.getJSONArray("data");
			recordInfoList = null;
			if (mArray != null && mArray.length() > 0) {
				recordInfoList = new ArrayList<RecordInfo>();
				for(int i = 0 ; i < mArray.length() ; i++) {
					RecordInfo data = new RecordInfo();
					JSONObject jsonObj = mArray.optJSONObject(i);
					data.setDate(jsonObj.optString("date"));
					// optString gives "" when trip_count is absent, so tripCount can be empty but
					// never null here.
					data.setTripCount(jsonObj.optString("trip_count"));//驾驶次数
					// The numeric totals default to 0 when absent or non-numeric; no average speed
					// is computed for these entries.
					data.setMileResult(jsonObj.optDouble("mileage_count", 0));//行驶里程
					data.setOilResult(jsonObj.optDouble("oil_count", 0));//耗油量
					data.setDrivetime(jsonObj.optDouble("time_total", 0));//驾驶耗时
					if(jsonObj.has(RecordInfo.SHARE_URL)) {
						String shareUrl = jsonObj.getString(RecordInfo.SHARE_URL);
						data.setShareUrl(shareUrl);
					}
					recordInfoList.add(data);
				}
			}
		}
		return 0;
	}
	
	public ArrayList<RecordInfo> getRecordInfos() {
		return recordInfoList;
	}

}
