/*
 * Shows a dropdown PopupWindow under an anchor view. It lists either cars or fixed diagnosis time
 * ranges, and writes the chosen label into the title TextView. Most constructors load carList from
 * the shared VehicleLogic instance; the int-type constructor instead builds the five time ranges
 * and records mType. showPop inflates the list once, binds a fresh CarListAdapter and opens the
 * popup only when the list has more than one row. A row click updates the current car or interval,
 * tells the registered callback and dismisses the popup. The reload methods replace carList and
 * refresh the adapter if one exists.
 */
package com.renvenix.golo3.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.activity.VehicleAddNewCarsActivity;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class CarWindow {
	
	/**
	 * Rows for car mode. The reload methods replace this reference, so the adapter reads whichever
	 * list the field holds when it next draws.
	 */
	private List<CarCord> carList = new ArrayList<CarCord>();
	View content;
	View showTitle;
	/**
	 * Anchor view; showPop places the popup below it with showAsDropDown.
	 */
	View dowm;
	LayoutInflater inflate;
	public ItemCallBack callBack;
	FinalBitmap bitmap;
	public ListView listView;
	private CarListAdapter carListAdapter;
	public PopupWindow popupWindow;
	VehicleLogic logic;
	private CarCord currentCarCord;
	/**
	 * When true, showPop appends a footer row that starts VehicleAddNewCarsActivity. Only the
	 * constructor taking a boolean isAdd sets it.
	 */
	private boolean isAdd=false;
	private View bottomview;
	/**
	 * Diagnosis history ranges. toString returns the display label, which the click handler writes
	 * into showTitle and getView compares against the title text to mark the selected row.
	 */
	public enum DiagTimeInterval{
		ONE("最近一个月"),THERE("最近三个月"),SIX("最近六个月"),TWELVE("最近十二个月"),ALL("全部");
		private String string;

		private DiagTimeInterval(String string) {
			this.string = string;
		}
		@Override
		public String toString() {
			return this.string;
		}
	}
	
	/**
	 * Stays ALL until an interval row is clicked in showPop.
	 */
	private 	DiagTimeInterval mCurrentTimeInterval = DiagTimeInterval.ALL;
	private List<DiagTimeInterval> mDiagTimeIntervals;

	/**
	 * 0 selects car rows and 1 selects interval rows, in showPop and in the adapter. Constructors
	 * other than the int-type one leave it at 0, so they show cars.
	 */
	private int mType;

	private Context context;

	/***
	 * DiagTimeInterval 类构造方法
	 * @param context
	 * @param showTitle
	 * @param dowm
	 * @param type   0: 显示机车列表  1： 显示DiagTimeInterval List
	 */
	public CarWindow(Context context,View showTitle,View dowm,int type){
		this.context=context;
		this.showTitle=showTitle;
		this.dowm=dowm;
		logic = Singlton.getInstance(VehicleLogic.class);
		inflate=LayoutInflater.from(context);
		bitmap = new FinalBitmap(context);
		// Insertion order is the row order, and the click handler maps a row position straight
		// into this list.
		mDiagTimeIntervals = new ArrayList<CarWindow.DiagTimeInterval>();
		mDiagTimeIntervals.add(DiagTimeInterval.ONE);
		mDiagTimeIntervals.add(DiagTimeInterval.THERE);
		mDiagTimeIntervals.add(DiagTimeInterval.SIX);
		mDiagTimeIntervals.add(DiagTimeInterval.TWELVE);
		mDiagTimeIntervals.add(DiagTimeInterval.ALL);
		mType = type;
	}
	

	/***
	 * MyCar 类构造方法
	 * @param context
	 * @param showTitle
	 * @param dowm
	 * @param wifi
	 * @param goloType
	 */
	public CarWindow(Context context,View showTitle,View dowm,boolean wifi,int ...goloType){
		this.context=context;
		this.showTitle=showTitle;
		this.dowm=dowm;
		logic = Singlton.getInstance(VehicleLogic.class);
		inflate=LayoutInflater.from(context);
		bitmap = new FinalBitmap(context);
		// The varargs array is passed unchanged to getMyCar.
		carList = logic.getMyCar(goloType);
	}
		
	  /***
	   * BaseCarList 类构造方法
	   * @param context
	   * @param showTitle
	   * @param dowm
	   */
	public CarWindow(Context context,View showTitle,View dowm){
		this.context=context;
		this.showTitle=showTitle;
		this.dowm=dowm;
		logic = Singlton.getInstance(VehicleLogic.class);
		inflate=LayoutInflater.from(context);
		bitmap = new FinalBitmap(context);
		carList = logic.getcarCordList();
	}
	
	
	/**
	 * BaseCarList 类构造方法2
	 * @param context
	 * @param showTitle
	 * @param dowm
	 * @param isAdd
	 */
	public CarWindow(Context context,View showTitle,View dowm,boolean isAdd){
		this.context=context;
		this.showTitle=showTitle;
		this.dowm=dowm;
		this.isAdd=isAdd;
		logic = Singlton.getInstance(VehicleLogic.class);
		inflate=LayoutInflater.from(context);
		bitmap = new FinalBitmap(context);
		carList = logic.getcarCordList();
	}
	
	int sharedType;
	int goloType;
	/**
	 * Loads only the cars that match both goloType and sharedType.
	 */
	public CarWindow(Context context,View showTitle,View dowm,int goloType,int sharedType){
		this.context=context;
		this.showTitle=showTitle;
		this.dowm=dowm;
		this.sharedType = sharedType ;
		this.goloType = goloType;
		logic = Singlton.getInstance(VehicleLogic.class);
		inflate=LayoutInflater.from(context);
		bitmap = new FinalBitmap(context);
		carList = logic.queryCarBySharedType(goloType, sharedType);
	}
	
	public void showPop(int ...show){
		// An optional first argument replaces sharedType before the list is built.
		if(show != null && show.length > 0){
			sharedType = show[0];
		}
			// The content view and listView are created on the first call only and reused
			// afterwards, so listView is null until showPop has run once.
			if(content==null){
				content = inflate.inflate(R.layout.single_list_view, null);
				listView = (ListView) content.findViewById(com.renvenix.golo3.map.R.id.listView);
				listView.setBackgroundResource(R.drawable.rectangle_stroke);
				listView.setSelector(context.getResources().getDrawable(
						com.renvenix.golo3.map.R.drawable.title_color_select));
				listView.setDivider(context.getResources().getDrawable(R.color.light_gray));
				listView.setDividerHeight(1);
			} 
			
			if(mType == 1) {
				carListAdapter = new CarListAdapter() ;
				listView.setAdapter(carListAdapter);

				// With one row or none there is nothing to choose, so no popup is shown.
				if (listView.getCount() > 1) {
					if (popupWindow == null) {
						popupWindow = new PopupWindow(content,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, true);
						// A background drawable combined with outside-touchable lets a tap outside
						// the popup dismiss it.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setOutsideTouchable(true);
						popupWindow.setFocusable(true);
					}
					// measure(0, 0) uses UNSPECIFIED specs, so the popup width becomes the list's
					// natural content width.
					listView.measure(0, 0);
					popupWindow.setWidth(listView.getMeasuredWidth());
					popupWindow.showAsDropDown(dowm, WindowUtils.dip2px(0),
							0);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// Position indexes mDiagTimeIntervals in constructor order; for
							// example, position 2 gives SIX.
							DiagTimeInterval diagTimeInterval = mDiagTimeIntervals.get(position) ;
							mCurrentTimeInterval = diagTimeInterval;
							((TextView)showTitle).setText(diagTimeInterval.toString()) ;
							
							if (mTimeIntervalCallBack != null) {
								mTimeIntervalCallBack.timeItemCallBack(diagTimeInterval);
							}
							popupWindow.dismiss();
						}
					});
				}

			}else {
			// This snapshot of the current car is read by getView to tick the matching row. It is
			// taken before the adapter is bound, so the rows are drawn against it.
			currentCarCord=logic.getCurrentCarCord();
			// The null check adds the footer only once, because the same listView is reused on
			// every call. The footer is added before setAdapter below.
			if(isAdd&&bottomview==null){
				bottomview = inflate.inflate(R.layout.title_car_list, null);
				TextView titlename = (TextView) bottomview
						.findViewById(R.id.title_car_plate_num);
				ImageView imgcarlog = (ImageView) bottomview
						.findViewById(R.id.title_car_logo);
	
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(WindowUtils.dip2px(7), 0, 0, 0);
				imgcarlog.setLayoutParams(params);
				imgcarlog.setImageResource(R.drawable.add_new_cars);
				imgcarlog.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linparams.setMargins(WindowUtils.dip2px(4), 0, 0, 0);
				linparams.gravity = Gravity.CENTER_VERTICAL;
				titlename.setLayoutParams(linparams);
				titlename.setText(R.string.friends_add_car_button);
				listView.addFooterView(bottomview);
				bottomview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,VehicleAddNewCarsActivity.class);
						context.startActivity(intent);
						popupWindow.dismiss();
					}
				});
			}
			carListAdapter = new CarListAdapter() ;
			listView.setAdapter(carListAdapter);

			// getCount includes the footer row. With isAdd set, a single car still gives 2 rows
			// and the popup opens.
			if (listView.getCount() > 1) {
				if (popupWindow == null) {
					popupWindow = new PopupWindow(content,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
				}
				listView.measure(0, 0);
				popupWindow.setWidth(listView.getMeasuredWidth());
				popupWindow.showAsDropDown(dowm, WindowUtils.dip2px(0),
						0);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
							// Positions at or beyond carList.size(), such as the footer, skip the
							// selection and only dismiss the popup.
							if(carList != null && carList.size() > position){
								CarCord carCord=carList.get(position);
								// The selection is stored in the shared VehicleLogic, so the next
								// showPop reads it back through getCurrentCarCord.
								logic.setCurrentCar(carCord);
								((TextView)showTitle).setText(carCord.getMine_car_plate_num());
								// The callback also receives a type that DiagnoseUtils derives
								// from the car's serial number.
								if(callBack!=null)
									callBack.carItemClick(carCord,DiagnoseUtils.getGoloType(carCord.getSerial_no()));
							}
							popupWindow.dismiss();
					}
				});
			}
			
			
		}
		
	}
	

	/**
	 * 机车列表选中项变更后，调用此方法更新列表
	 * @param goloType
	 * @param sharedType
	 */
	public void updateCarListByGoloType(int goloType,int sharedType){
		// The old list is replaced, not merged. Before showPop has run, no adapter exists and only
		// the field changes.
		carList = logic.queryCarBySharedType(goloType, sharedType);
		if(carListAdapter != null){
			carListAdapter.notifyDataSetChanged();
		}
	}
	
	public void updateCarList(){
		carList=logic.getcarCordList();
		// Logs each plate number in turn.
		for(int z=0;z<carList.size();z++){
			GoloLog.d("golo", "updateCarList "+z+"plate_num:"+carList.get(z).getMine_car_plate_num(), null);
		}
		if(carListAdapter!=null){
			carListAdapter.notifyDataSetChanged();
		}
	}
	
	public CarCord getCurrentCar(){
		// Reads the live selection from VehicleLogic, not the snapshot taken in showPop.
		CarCord carCord=logic.getCurrentCarCord();
		return carCord;
	}
	
	public DiagTimeInterval getDiagTimeInterval() {
		return mCurrentTimeInterval;
	}
	
	
	/**
	 * @param goloType  指定车系类型
	 * @param sharedType
	 * @return
	 */
	public List<CarCord> getCarListByGoloType(int goloType,int ...sharedType){
		carList = logic.queryCarBySharedType(goloType, sharedType);
		if(carListAdapter != null){
			carListAdapter.notifyDataSetChanged();
		}
		return carList;
	}
	
	/**
	 * 返回指定车系列表，并且包含golo1S的车型
	 * @param goloType
	 * @return
	 */
	public List<CarCord> getCarListContainsGolo1SByGoloType(int goloType,int ...sharedType){
		// Appends the query results to the current carList instead of replacing it. It does not
		// notify the adapter and returns that same list object.
		carList.addAll( Singlton.getInstance(VehicleLogic.class).queryCarBySharedType(goloType, sharedType));
		return carList;
	}
	
	public List<CarCord> getCarList(){
		carList=logic.getcarCordList();
		if(carListAdapter!=null){
			carListAdapter.notifyDataSetChanged();
		}
		return carList;
	}
	
	/**
	 * Serves either cars or intervals from the outer fields, depending on mType at the time each
	 * method is called.
	 */
	class CarListAdapter extends BaseAdapter{
		
		public CarListAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Any mType other than 0 or 1 gives zero rows.
			if(mType == 0) {
				return  carList!=null?carList.size():0;
			}else if(mType == 1) {
				return mDiagTimeIntervals != null ? mDiagTimeIntervals.size() : 0 ;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Any mType other than 0 reads the interval list.
			if(mType == 0) {
				return carList!=null?carList.get(position):null;
			}else {
				return mDiagTimeIntervals!=null?mDiagTimeIntervals.get(position):null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Row views are recycled, so each branch below sets every visibility explicitly to
			// clear state left by a previous row.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.title_car_list, null);
			} 
			
			TextView car_plate_num = (TextView) convertView
					.findViewById(R.id.title_car_plate_num);

			ImageView car_Logo = (ImageView) convertView
					.findViewById(R.id.title_car_logo);

			ImageView bind = (ImageView) convertView
					.findViewById(R.id.title_car_bind);
			final ImageView selected = (ImageView) convertView
					.findViewById(R.id.title_car_selected);

			FrameLayout imageLayout = (FrameLayout) convertView.findViewById(R.id.car_image) ;

			if(mType == 0) {
				imageLayout.setVisibility(View.VISIBLE) ;
				CarCord carCord=carList.get(position);
				// A row counts as selected when its mine_car_id equals that of the snapshot taken
				// in showPop.
				if(currentCarCord.getMine_car_id().equals(carCord.getMine_car_id())){
					selected.setVisibility(View.VISIBLE);
				}else{
					selected.setVisibility(View.INVISIBLE);
				}
				// A belong value of "1" shows the bind marker; TextUtils.equals treats null as not
				// equal.
				if(TextUtils.equals(carCord.getBelong(), "1")){
					bind.setVisibility(View.VISIBLE);
				}else{
					bind.setVisibility(View.GONE);
				}
				
				car_Logo.setVisibility(View.INVISIBLE);					
				car_plate_num.setText(carCord.getMine_car_plate_num());
				System.out.println(convertView.getWidth()+"parent");
			}else {
				imageLayout.setVisibility(View.GONE) ;

				DiagTimeInterval diagTimeInterval = mDiagTimeIntervals.get(position) ;
				car_plate_num.setText(diagTimeInterval.toString()) ;
				
				
				// The selected interval is found by comparing labels with the current title text,
				// not by reading mCurrentTimeInterval.
				if(diagTimeInterval.toString().equals(((TextView)showTitle).getText().toString())){
					selected.setVisibility(View.VISIBLE);
				}else{
					selected.setVisibility(View.INVISIBLE);
				}
			}
			
			
			return convertView;
		}
	}
	

	private TimeIntervalCallBack mTimeIntervalCallBack ;
	/**
	 * Two setCallBack overloads exist. The argument type decides which listener field is set, and
	 * each call replaces the earlier listener of that kind.
	 */
	public void setCallBack(ItemCallBack callBack){
		this.callBack=callBack;
	}

	public void setCallBack(TimeIntervalCallBack callBack) {
		this.mTimeIntervalCallBack = callBack;
	}


	/**
	 * Notified after a car row is chosen and stored as the current car.
	 */
	public static interface ItemCallBack{
		public void carItemClick(CarCord carCord,int goloType);
	}
	
	public static interface TimeIntervalCallBack{
		public void timeItemCallBack(DiagTimeInterval diagTimeInterval);
	}
	
	/**
	 * Does nothing if showPop never created the popup.
	 */
	public void dissMisss(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
}
