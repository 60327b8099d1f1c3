/*
 * Static helpers for trip records: they total and average RecordInfo values, format numbers, split
 * a trip cost into a fuel part and a distance part, and read the current car's purchase amount and
 * serial number from the VehicleLogic singleton. The averaging helpers write their results back
 * into the records passed in, so callers see their own objects changed. The one instance method
 * sorts records by start time, newest first.
 */
package com.renvenix.golo3.business.map.logic;

import android.annotation.SuppressLint;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.tools.MathUtils;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RecordLogic extends PropertyObservable{

	public static final String TIME = "date";
	public static final String SERIALNO = "serialNo";
	public static final int CHANGE_RECORD_FUEL_PRICE = 1;
	public static final int CHANGE_RECORD_DEP_PRICE = 2;

	public static final String TYPE = "classtype";
	public static final String TRIP_ID = "tripId";
	public static final String FLAG = "flag";

	public static final int ONE_DAY = 0;
	public static final int FOOT_PRINT = 2;
	public static final int SINGLE = 5;

	public static final String FAV = "1";
	public static final String GROUP = "2";
	public static final String TRIP = "3";
	public static final String AMOUNT = "4";
	public static final String MESSAGE = "5";
	public static final String FOOT = "6";

	public static final String DY="000001F0";
	public static final String SW="00000305";
	public static final String ZS="00000300";

 	//最低速度
	public static final int LOWSPEED = 15;
	//最高速度
	public static final int HIGHTSPEED = 30;

	/**
	 * Groups thousands and keeps one decimal, so 1234.56 formats as "1,234.6"; numFormat1 below
	 * keeps one decimal without grouping.
	 */
	public static DecimalFormat numFormat = new DecimalFormat(",##0.0");
	public static DecimalFormat numFormat1 = new DecimalFormat("0.0");

	public static DecimalFormat num2Format = new DecimalFormat("0.00");
	public static DecimalFormat num2Format_0 = new DecimalFormat("0.00");

	/**
	 * NaN becomes "0"; any other value gets one decimal without grouping, e.g. 3.14159 gives
	 * "3.1".
	 */
	public static String parsenDouble(double value){
		String str = "0";
		if(Double.valueOf(value).isNaN()){
			str = "0";
		}else {
			str = numFormat1.format(value);
		}
		return str;
	}

	public static boolean isDouble(double value){
		if(!Double.valueOf(value).isNaN() || value != 0){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Sums into a fresh RecordInfo and leaves the inputs untouched. avgFuel is oil per 100 mile
	 * units: oil 6 and mile 80 give 7.5. It stays unset when either total is zero. An empty list
	 * yields zero totals and trip count "0". Null trip counts are skipped, and a non-numeric one
	 * throws NumberFormatException.
	 */
	public static RecordInfo calculate(List<RecordInfo> infoList){
		double oilResult = 0.00;
		double drivetime = 0.00;
		double mileResult = 0.00;
		int tripCount = 0;
		RecordInfo info = new RecordInfo();
		for(RecordInfo data : infoList){
			oilResult += data.getOilResult();
			drivetime += data.getDrivetime();
			mileResult += data.getMileResult();
			if (data.getTripCount() != null)
				tripCount += Integer.parseInt(data.getTripCount());
		}
		info.setOilResult(oilResult);
		info.setDrivetime(drivetime);
		info.setMileResult(mileResult);
		info.setTripCount(""+tripCount);
		if(oilResult != 0 && mileResult != 0){
			info.setAvgFuel((oilResult/mileResult)*100);
		}
		return info;
	}

	/**
	 * Mutates each record in place and returns the same list; a null or empty list comes back as
	 * is. avgSpeed is mile / (drivetime / 60), so mile 30 and drivetime 45 give 40. Each average
	 * is skipped when a divisor is zero.
	 */
	public static List<RecordInfo> calcuateArray(ArrayList<RecordInfo> infoList){
		if(infoList!=null&&infoList.size()>0)
			for(RecordInfo data : infoList){

				if(data.getOilResult() != 0&&data.getMileResult() != 0)
					data.setAvgFuel((data.getOilResult()/data.getMileResult())*100);

				if(data.getDrivetime() != 0&&data.getMileResult() != 0)
					data.setAvgSpeed(data.getMileResult()/(data.getDrivetime()/60));
			}
		return infoList;
	}

	/**
	 * Single-record form of calcuateArray; it changes and returns the same object.
	 */
	public static RecordInfo calcuateRecordInfo(RecordInfo data){
		if(data.getOilResult() != 0&&data.getMileResult() != 0)
			data.setAvgFuel((data.getOilResult()/data.getMileResult())*100);

		if(data.getDrivetime()!=0&&data.getMileResult()!=0)
			data.setAvgSpeed(data.getMileResult()/(data.getDrivetime()/60));

		return  data;
	}

	/**
	 * 排序
	 * @param routeRecordList
	 */
	public void sort(List<RecordInfo> routeRecordList){
		// Returns 1 when lhs starts earlier, which places later start times first.
		Collections.sort(routeRecordList, new Comparator<RecordInfo>() {
			@Override
			public int compare(RecordInfo lhs, RecordInfo rhs) {
				Date date1 = new Date(lhs.getStartTime());
				Date date2 = new Date(rhs.getStartTime());
				if((date1!=null)&&date1.before(date2)){
					return 1;
				}else{
					return -1;
				}
			}
		});
	}

	/**
	 * Fuel cost is fulPrice * fuel, and the distance part is mile * carPrice / 500000. Inputs 7.5,
	 * 6, 100 and 100000 give 45 + 20, formatted as "65.00". A NaN carPrice makes the distance part
	 * zero.
	 */
	public static String getTotalPrice(double fulPrice, double fuel, double mile, double carPrice) {
		double oilPrice = fulPrice;
		double avgdep = 0;
		if(!Double.valueOf(carPrice).isNaN()){
			avgdep = carPrice/500000;
		}

		double oilM = 0;
		double mileM = 0;
		if(!Double.valueOf(fuel).isNaN()){
			oilM = fuel;
		}
		if(!Double.valueOf(fuel).isNaN()){
			mileM = mile;
		}

		double cost = oilPrice * oilM;
		double dep = mileM * avgdep;
		return num2Format.format(cost + dep);
	}

	/**
	 * Returns [fuel cost, distance part, total], each passed through MathUtils.round with 1. The
	 * total adds the already-rounded parts. A NaN fuel or mile counts as 0.
	 */
	public static double[] getEveryPrice(double fulPrice, double fuel, double mile, double carPrice) {
		double[] price = new double[3];
		double oilPrice = fulPrice;
		double avgdep = 0;
		if(!Double.valueOf(carPrice).isNaN()){
			avgdep = carPrice/500000;
		}

		double oilM = 0;
		double mileM = 0;
		if(!Double.valueOf(fuel).isNaN()){
			oilM = fuel;
		}
		if(!Double.valueOf(mile).isNaN()){
			mileM = mile;
		}

		double cost = oilPrice * oilM;
		double dep = mileM * avgdep;

		price[0] = MathUtils.round(cost,1);
		price[1] = MathUtils.round(dep, 1);
		price[2] = MathUtils.round(price[0]+price[1], 1);
		return price;
	}

	@SuppressLint("NewApi")
	public static double getBuyCarMonery(){
		VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		double money = 0.00;
		if(vehicleLogic != null){
			CarCord c = vehicleLogic.getCurrentCarCord();
			if(c != null){
				String m = c.getBuy_amount();
				if(m != null && !m.equals("") && !m.equals("0") && !m.equals("null")){
					money =  Double.parseDouble(m);
				}
			}
		}
		return money;
	}

	@SuppressLint("NewApi")
	public static String getSerino(){
		VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		String serino = "";
		if(vehicleLogic != null){
			CarCord c = vehicleLogic.getCurrentCarCord();
			if(c != null){
				String m = c.getSerial_no();
				if(m != null && !m.equals("") && !m.equals("0") && !m.equals("null")){
					serino =  m;
				}
			}
		}
		return serino;
	}

	/**
	 * Both timeStr and each record's date are parsed as yyyy-MM-dd. Only records whose fuel price
	 * is 0 and whose date is on or after timeStr get oil_price, so existing prices are kept. A
	 * ParseException stops the loop and is only printed; records already updated keep the new
	 * price.
	 */
	public static void setRecordsFuelPrice(List<RecordInfo> recordList, double oil_price, String timeStr){
		SimpleDateFormat sdfr=new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date time = sdfr.parse(timeStr);
			for(RecordInfo record : recordList){
				Date recordTime = sdfr.parse(record.getDate());
				if(record.getFuelPrice() == 0){
					if(recordTime.getTime() >= time.getTime()){
						record.setFuelPrice(oil_price);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
