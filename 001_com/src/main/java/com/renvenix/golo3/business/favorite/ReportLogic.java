/*
 * Singleton that keeps diagnosis-report state for the screens and reports each outcome to
 * listeners through fireEvent(REPORT_REQUEST, ...) with a status string of "suc", "fal" or
 * "nothing". getInstance must be called first, because it stores the static context that init, the
 * network helper and the receiver all use. init picks which of the three report lists is current
 * and, for version types other than 0, registers a broadcast receiver once. That receiver turns
 * each uploaded report's JSON into a MyCarSeries entry in list 0 or 1. The getReport2 and
 * getExperienceReprt2 requests replace or clear itemList, and onDestroy releases the network
 * helper and unregisters the receiver.
 */
package com.renvenix.golo3.business.favorite;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.interfaces.favorite.model.report.MyCarSeries;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 我的报告
 * 
 */
public class ReportLogic extends PropertyObservable {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ReportLogic instance;

	/**
	 * Keys 0, 1 and 2 each hold one report list, and the current one is chosen by operation.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, ArrayList<MyCarSeries>> reports = new HashMap<Integer, ArrayList<MyCarSeries>>();
	/**
	 * Next page number for each operation; getReport treats -1 as having no more pages.
	 */
	private int[] indexs = { 1, 1, 1 };
	/** 一次获取报告数据条数 */
	private int size = 10;

	/**
	 * getReport adds one map here, reads the head and always removes the head in its finally
	 * block.
	 */
	private Vector<Map<String, String>> paramList = new Vector<Map<String, String>>();
	/** 当前的操作 */
	public int operation;

	public static final int REPORT_REQUEST = 1;
	/**
	 * Static, and replaced by the application context on every getInstance call.
	 */
	private static Context mContext;
	private int version_type;
	/**
	 * Keeps the receiver from being registered or unregistered twice.
	 */
	private boolean registerReport = false;

	private MyFavoriteReportInterface favoriteReportInterface;

	/**
	 * Fills keys 0 to 2 with empty lists, so reports.get(operation) is non-null until clear
	 * removes key 2.
	 */
	private ReportLogic() {
		reports.put(0, new ArrayList<MyCarSeries>());
		reports.put(1, new ArrayList<MyCarSeries>());
		reports.put(2, new ArrayList<MyCarSeries>());

	}

	public static ReportLogic getInstance(Context context) {
		if (instance == null) {
			instance = new ReportLogic();
		}
		mContext = context.getApplicationContext();
		return instance;
	}

	/**
	 * version_type 0 selects list 2 and registers nothing; any other value selects list 0 and
	 * registers the upload receiver the first time only.
	 */
	public void init(int version_type) {
		this.version_type = version_type;
		if (version_type == 0) {
			operation = 2;
		} else {
			operation = 0;

			if (!registerReport) {
				mContext.registerReceiver(receiver, new IntentFilter(
						"com.renvenix.golomaster.upload"));
				registerReport = true;
			}
		}
	}

	/**
	 * Also true when the key has been removed, for example list 2 after clear.
	 */
	public boolean curReportIsNull() {
		ArrayList<MyCarSeries> myReport = reports.get(operation);
		return myReport == null || myReport.isEmpty();
	}

	public ArrayList<MyCarSeries> getCurCarReports() {
		return reports.get(operation);
	}

	// =======for新接口=================================
	private List<ReportItem> itemList = new ArrayList<ReportItem>();
	public List<ReportItem> getReportItems() {
		return itemList;
	}

	/**
	 * Page values above 1 send no request: itemList is cleared and "suc" is fired at once.
	 */
	public void getExperienceReprt2(final String page) {
		if (Utils.parserString2Number(page, Integer.class,0)>1) { 
			if (itemList!=null) {
				itemList.clear();
			} 
			fireEvent(REPORT_REQUEST, new Object[] { "suc" });
			return;
		}
		if (favoriteReportInterface==null) {
			favoriteReportInterface = new MyFavoriteReportInterface(mContext);
		}  
		favoriteReportInterface.getExperienceReportList(new HttpResponseEntityCallBack<List<ReportItem>>() { 
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<ReportItem> result) {
				if (4==stateCode) {
					if (!result.isEmpty()) { 
						// Replaces the list object itself, so a caller that kept an earlier
						// getReportItems result still holds the old list.
						itemList = result; 
						fireEvent(REPORT_REQUEST, new Object[] { "suc" });
					}else{
						if (itemList != null) {
							itemList.clear();
						} 
						fireEvent(REPORT_REQUEST, new Object[] { "suc" });
					}
				} else {
					if (itemList != null) {
						itemList.clear();
					}  
					fireEvent(REPORT_REQUEST, new Object[] { "suc" });
				}
			}
		});
	}

	/**获取诊断报告列表，结果存入 itemList 并通知监听者
	 * @param reportId 报告id
	 * @param car_id 车型id
	 * @param serial_no 序列号
	 * @param type 报告类型
	 * @param page 第几页 
	 * @param size 页大小
	 * @param enabled 请求开关
	 * @param n_type 报告类型
	 *  */
	public void getReport2(String reportId,String car_id, String serial_no,String type,String page, String size,final boolean enabled,String n_type){

		if (favoriteReportInterface==null) {
			favoriteReportInterface = new MyFavoriteReportInterface(mContext);
		}  
		// All arguments are passed to the interface unchanged.
		favoriteReportInterface.getReportList(reportId,car_id, serial_no, type, page, size, enabled,n_type, new HttpResponseEntityCallBack<List<ReportItem>>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, List<ReportItem> result) {
				if (4==stateCode) {
					if (!result.isEmpty()) { 
						itemList = result; 
						fireEvent(REPORT_REQUEST, new Object[] { "suc" });
					}else{
						if (itemList != null) {
							itemList.clear();
						} 
						fireEvent(REPORT_REQUEST, new Object[] { "suc" });
					}
				} else {
					if (itemList != null) {
						itemList.clear();
					}  
					// Unlike getExperienceReprt2, a non-4 state fires "fal".
					fireEvent(REPORT_REQUEST, new Object[] { "fal" });
				}
				
			}
			
		}); 
	}
	
	
	/**
	 * removeBroadCase is safe to reach here even when init never registered, because it checks the
	 * flag.
	 */
	public void onDestroy() {
		if (favoriteReportInterface!=null) {
			favoriteReportInterface.destroy();
		}  
		removeBroadCase();
	}
	
	// =======for新接口================end=================
	/**
	 * 组装诊断报告请求参数
	 * 
	 * @param lan
	 *            语言
	 * @param carId
	 *            车型id
	 */
	public void getReport(String lan, String... carId) {
		// Wraps the current operation in a map so the head of paramList carries it to the parsing
		// below.
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("operation", operation + "");
		paramList.add(map1);

		new MyFavoriteReportInterface(mContext);
		Map<String, String> params = paramList.get(0);

		try {
			int curOperation = Integer.parseInt(params.get("operation"));
			// -1 marks an operation with no more pages.
			if (indexs[curOperation] == -1) {// 没更多数据
				fireEvent(REPORT_REQUEST, new Object[] { "nothing" });
				return;
			}

			// For example, the first call for operation 0 sets page "1" and size "10".
			params.put("page", indexs[curOperation] + "");
			params.put("size", size + "");
			// With version_type 1, operation 0 sends type "2" and other operations send type "1".
			// The user-id key depends on whether ApplicationConfig.testSeriano is empty.
			if (version_type == 1) {
				if (curOperation == 0) {
					params.put("type", "2");
				} else {
					params.put("type", "1");
				}
				if (TextUtils.isEmpty(ApplicationConfig.testSeriano)) {//诊断人id
					params.put("diagnostic_user_id",
							ApplicationConfig.getUserId());
				} else {//客户id
					params.put("technician_id", ApplicationConfig.getUserId());
				}
			}

			// The operation key is only used internally and is dropped from the request
			// parameters.
			params.remove("operation");

			if (version_type != 1) {
				if (carId != null && carId.length > 0) {
				}
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("diagnostic_user_id", ApplicationConfig.getUserId());
				params1.putAll(params);
			}

		} catch (Exception e) {
			// Any exception, such as an operation outside 0 to 2 overrunning indexs, is reported
			// as "fal".
			fireEvent(REPORT_REQUEST, new Object[] { "fal" });
			return;
		} finally {
			// Runs even after the early returns, so each call removes the map it queued.
			if (!paramList.isEmpty()) {
				paramList.remove(0);
			}
		}

	}

	

	public void removeBroadCase() {
		if (registerReport) {
			mContext.unregisterReceiver(receiver);
		}
		// The flag is reset whether or not a receiver was registered.
		registerReport = false;
	}

	/**
	 * Every listed JSON key is required, because getString throws when one is missing. Any failure
	 * is swallowed and nothing is added, and a successful add fires no event.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();

			if ("com.renvenix.golomaster.upload".equals(actionName)) {
				String uploadinfo = intent.getStringExtra("uploadinfo");
				try {
					if ((!TextUtils.isEmpty(uploadinfo))) {

						JSONObject rs1 = new JSONObject(uploadinfo);

						CarReport art = new CarReport();
						art.setId(rs1.getString("keyID"));
						art.setType(rs1.getString("type"));

						art.setFault_codes(rs1.getString("faultcode"));
						art.setConclusion(rs1.getString("conclusion"));
						art.setCars(rs1.getString("cars"));
						art.setTheme(rs1.getString("theme"));
						art.setLanguage(rs1.getString("lan"));
						art.setUser_id(rs1.getString("useID"));
						art.setUrl(rs1.getString("url"));
						art.setSerial_no(rs1.getString("serial_no"));
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// diagnosis_time_long is read as epoch milliseconds and formatted in the
						// device's default time zone.
						String time = sdf.format(new Date(Long.parseLong(rs1
								.getString("diagnosis_time_long"))));
						art.setDiagnosis_time(time);
						art.setExamination_time(art.getDiagnosis_time());
						// Type "1" goes to list 1 as CARREPORT; any other type goes to list 0 as
						// CARREPORT + 100.
						if (art.getType().equals("1")) {
							MyCarSeries carSeries = new MyCarSeries();
							carSeries.setReportType(MyCarSeries.CARREPORT);
							carSeries.setCarReport(art);
							reports.get(1).add(carSeries);
						} else {
							MyCarSeries carSeries = new MyCarSeries();
							carSeries.setReportType(MyCarSeries.CARREPORT + 100);
							carSeries.setCarReport(art);
							reports.get(0).add(carSeries);
						}

					}
				} catch (Exception e) {
				}
			}

		}
	};

	/**
	 * The argument is not used: list 2 is always removed and its page index reset to 1.
	 */
	public void clear(int type) {
		reports.remove(2);
		indexs[2] = 1;
	}

}
