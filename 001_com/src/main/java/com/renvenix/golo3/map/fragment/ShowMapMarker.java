/*
 * Places user markers on a map from a list of user records, loading each user's head image off the
 * main thread before the marker is drawn. showMarkerPosi cancels pending loads, clears earlier
 * markers, then starts one BitmapLoadAndDisplayTask per record. Each task fetches the icon into a
 * shared memory cache in the background, then fills the shared marker view from that record and
 * hands a MarkerOption to MapManager. The singleton keeps the state all tasks share: the layout
 * style, the display flags, the z-index counter and the stop and visibility flags. init must run
 * first because it creates the cache, bitmap process and task list that later calls use.
 */
package com.renvenix.golo3.map.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.async.AsyncTask;
import com.renvenix.golo3.afinal.core.BitmapCache;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.afinal.core.BitmapProcess;
import com.renvenix.golo3.afinal.download.SimpleDownloader;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.map.manager.MarkerOption;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.widget.RoundImageView;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class ShowMapMarker {
	private static String tag= "ShowMapMarker";
	private Context mContext;
	private static ShowMapMarker mShowMapMarker = null;
	private MapManager mMapManager;

	private View mMarkerView = null;
	private int mLayoutStyle = -1;
	private LayoutInflater mInflater = null;

	private Bitmap mMarkerbitmap = null;
	private BitmapCache mImageCache;
	private BitmapProcess mBitmapProcess;
	private List<BitmapLoadAndDisplayTask> mTaskCache;
	private BitmapDisplayConfig defaultDisplayConfig;
	public static String NEARBY_DRIVER_MARKER="nearby_marker";
	public static String LOCATION_MARKER_POS="locationMarker";
	public static String TRACK_START_ICON_POS="trackStartMarker";
	public static String TRACK_CAR_ICON_POS="trackCarMarker";
	private int markerIndex=-1;

	private boolean isFragmentVisiable = false;
	private boolean isStopShow = false;//停止show
	private String mTitleName="";

	private RoundImageView faceView;
	private TextView headName;
	private ImageView userHead,carIcon;
	private TextView username,carplant,carspeed;
	private SpannableStringBuilder spannable;
	private boolean isCarPlantShow = false;
	private boolean isCarSpeedShow = false;


	private View divideLine;
	private LinearLayout horiNaviLayout;

	/**
	 * Lazily creates one shared instance; it holds no context or map until init is called.
	 */
	public static ShowMapMarker getInstance(){
		if(mShowMapMarker == null){
			mShowMapMarker = new ShowMapMarker();
		}
		return mShowMapMarker;
	}
	/**
	 * Stores the application context and resets the plate and speed flags, so callers must enable
	 * them again after each init; layoutStyle 0 picks the detailed car layout and any other value
	 * the round head layout.
	 */
	public void init(Context context,MapManager mapManager,View markerView,int layoutStyle) {
		mContext=context.getApplicationContext();
		this.mMapManager=mapManager;
		this.mMarkerView =markerView;
		this.mLayoutStyle =layoutStyle;
		isCarPlantShow = false;
		isCarSpeedShow = false;

		// Builds a fresh memory cache with the 0.3 size setting for each init; cached icons are
		// kept until cleared rather than recycled at once.
		BitmapCache.ImageCacheParams cacheParams = new BitmapCache.ImageCacheParams("");
		cacheParams.setMemCacheSizePercent(context, 0.3f);
		cacheParams.setRecycleImmediately(false);
		mImageCache = new BitmapCache(cacheParams);
		mBitmapProcess = new BitmapProcess(new SimpleDownloader(),mImageCache);
		// Icons are requested at 60 by 60 with no animation.
		defaultDisplayConfig = new BitmapDisplayConfig();
		defaultDisplayConfig.setAnimation(null);
		defaultDisplayConfig.setAnimationType(1);
		defaultDisplayConfig.setBitmapHeight(60);//控制active图片大小
		defaultDisplayConfig.setBitmapWidth(60);//控制active图片大小

		// Reset to -1 so the first placed marker gets z-index 0.
		markerIndex=-1;
		mTaskCache=new ArrayList<>();
	}

	/**
	 * Reset isStopShow first so a previous stopShowMarkerPosi does not block this batch; an empty
	 * or null list leaves existing markers and tasks untouched.
	 */
	public void showMarkerPosi(List<TrackModeUserInfo> result,String titleName,boolean isVisiable) {
		isFragmentVisiable=isVisiable;
		mTitleName=titleName;
		isStopShow=false;
		if (result!=null && result.size()>0){
			// Old tasks are cancelled before clearMarkers so a late task from the previous batch
			// cannot add a marker after the map is cleared.
			stopAllTask();
			clearMarkers();
			for(int i=0;i<result.size();i++){
				if(!isStopShow){
					final TrackModeUserInfo info=result.get(i);
					BitmapLoadAndDisplayTask task= new BitmapLoadAndDisplayTask();
					task.execute(info);
					// Tasks are kept so stopAllTask can cancel them later.
					mTaskCache.add(task);
				}
			}
		}
		GoloLog.v(tag, "showMarkerPosi898989:"+(result==null?0:result.size()));
	}
	/**
	 * Adds one marker without clearing existing ones; its task is not stored in mTaskCache, so
	 * stopAllTask does not cancel it.
	 */
	public void showSingleMarkerPosi(TrackModeUserInfo result,String titleName,boolean isVisiable) {
		isFragmentVisiable=isVisiable;
		mTitleName=titleName;
		isStopShow=false;
		if (result!=null){
			if(!isStopShow){
				BitmapLoadAndDisplayTask task= new BitmapLoadAndDisplayTask();
				task.execute(result);
			}
		}
	}

	/**
	 * Every task writes into the same views found in mMarkerView, so the view fields hold the data
	 * of whichever task finished last.
	 */
	private class BitmapLoadAndDisplayTask extends AsyncTask<Object, Void, TrackModeUserInfo> {
		@Override
		protected TrackModeUserInfo doInBackground(Object... params) {
			TrackModeUserInfo dataString = (TrackModeUserInfo) params[0];
			Bitmap bitmap = null;
			// A null icon path skips the download and the record is passed on unchanged, so the
			// marker uses the default head.
			if (!isCancelled() && dataString.getUserIconPath() != null) {
				bitmap = mBitmapProcess.getBitmap(dataString.getUserIconPath(),defaultDisplayConfig);
			}
			// Storing the bitmap under its path lets onPostExecute read it back from the memory
			// cache on the main thread.
			if (bitmap != null && mImageCache != null) {
				mImageCache.addToMemoryCache(dataString.getUserIconPath(), bitmap);
			}
			return dataString;
		}
		@Override
		protected void onPostExecute(TrackModeUserInfo info) {
			// A cancelled task drops its record; with no map manager nothing is added anyway, so a
			// cancelled task never adds a marker.
			if (isCancelled()&&mMapManager != null) {
				info = null;
			}
			if (info != null) {
				MarkerOption markerOption= new MarkerOption();
				View view=null;
				// Style 0 shows plate, speed, car icon and navigation row; every other style shows
				// only a round head and a name.
				if(mLayoutStyle==0){
					GoloLog.v(tag, "onPostExecute1212121212:");
					view=mMarkerView.findViewById(R.id.marker_layout);
					userHead=(ImageView)mMarkerView.findViewById(R.id.user_icon);
					username=(TextView)mMarkerView.findViewById(R.id.user_name);
					carplant=(TextView)mMarkerView.findViewById(R.id.car_plant);
					carspeed=(TextView)mMarkerView.findViewById(R.id.car_speed);
					carIcon =(ImageView)mMarkerView.findViewById(R.id.car_icon);
					divideLine =(View)mMarkerView.findViewById(R.id.divide_line);
					horiNaviLayout =(LinearLayout) mMarkerView.findViewById(R.id.direction_hori_layout);

					if(isCarPlantShow){
						carplant.setVisibility(View.VISIBLE);
					}else{
						carplant.setVisibility(View.GONE);
					}

					// Only the exact string "true" shows the navigation row; null, empty or any
					// other value hides it.
					if(!StringUtils.isEmpty(info.getNeedShowNaviBtn())&&info.getNeedShowNaviBtn().equals("true")){
						horiNaviLayout.setVisibility(View.VISIBLE);
					}else{
						horiNaviLayout.setVisibility(View.GONE);
					}

					// Speed shows only when enabled and the online status is exactly "1"; the name
					// text is then set to size 14.
					if(isCarSpeedShow&&!StringUtils.isEmpty(info.getOnLineStatus())&&info.getOnLineStatus().equals("1")){
						carspeed.setVisibility(View.VISIBLE);
						divideLine.setVisibility(View.VISIBLE);
						username.setTextSize(14);
					}else{
						divideLine.setVisibility(View.GONE);
						carspeed.setVisibility(View.GONE);
					}

					if(mMarkerbitmap!=null && !mMarkerbitmap.isRecycled()){
						mMarkerbitmap.isRecycled();
						mMarkerbitmap = null;
					}
					// Starts from the default head and swaps in the cached icon only when the
					// download succeeded.
					mMarkerbitmap = BitmapFactory.decodeResource(mContext.getResources(), com.renvenix.golo3.map.R.drawable.square_default_head);
					if (mImageCache != null&&!StringUtils.isEmpty(info.getUserIconPath())) {//图片
						if(mImageCache.getBitmapFromMemoryCache(info.getUserIconPath())!=null){
							mMarkerbitmap =  mImageCache.getBitmapFromMemoryCache(info.getUserIconPath());
							GoloLog.v(tag, "onPostExecute5111111:"+info.getUserIconPath());
						}
					}
					userHead.setImageBitmap(mMarkerbitmap);

					// A marker resource other than -1 overrides the online and offline car icons.
					if(info.getMarkerRes()!=-1){
						carIcon.setImageResource(info.getMarkerRes());
					} else {
						if(StringUtils.isEmpty(info.getOnLineStatus())||!info.getOnLineStatus().equals("1")){
							carIcon.setImageResource(R.drawable.mycar_position_off);
						} else {
							carIcon.setImageResource(R.drawable.mycar_position_on);
						}
					}

					if(isCarPlantShow){carplant.setText(info.getCarPlate());}

					// An empty speed is shown as "0". The number gets blue 14sp and the unit text
					// after it 12sp; if the converted text were "60 km/h" for "60", characters 0
					// to 2 would be blue and large and the rest small.
					if(isCarSpeedShow&&!StringUtils.isEmpty(info.getOnLineStatus())&&info.getOnLineStatus().equals("1")) {
						if (StringUtils.isEmpty(info.getCarSpeed())) {//car speed 单位转换
							String s = "0";
							String lengthSpeed = UnitUtils.speedVolumeConversion(s, true);
							spannable = new SpannableStringBuilder(lengthSpeed);
							// If the converted text does not contain the raw number, indexOf gives
							// -1 and setSpan throws; the catch leaves the text shown unstyled.
							try {
								spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text_color))
										, lengthSpeed.indexOf(s), lengthSpeed.indexOf(s) + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(14)), lengthSpeed.indexOf(s)
										, lengthSpeed.indexOf(s) + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(12)), lengthSpeed.indexOf(s) + s.length()
										, lengthSpeed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							carspeed.setText(spannable);
						} else {
							String s = String.valueOf(info.getCarSpeed());
							String lengthSpeed = UnitUtils.speedVolumeConversion(s, true);
							spannable = new SpannableStringBuilder(lengthSpeed);
							try {
								spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_text_color))
										, lengthSpeed.indexOf(s), lengthSpeed.indexOf(s) + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(14)), lengthSpeed.indexOf(s)
										, lengthSpeed.indexOf(s) + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								spannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(12)), lengthSpeed.indexOf(s) + s.length()
										, lengthSpeed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							carspeed.setText(spannable);
						}
					}
					username.setText(info.getUsername());
				}else {
					GoloLog.v(tag, "onPostExecute5656565:");
					view=mMarkerView.findViewById(R.id.head_layout);
					faceView =(RoundImageView)mMarkerView.findViewById(R.id.imgview_head);
					headName=(TextView)mMarkerView.findViewById(R.id.textview_name);
					//marker and bitmap
					if(mMarkerbitmap!=null && !mMarkerbitmap.isRecycled()){
						mMarkerbitmap.isRecycled();
						mMarkerbitmap = null;
					}
					mMarkerbitmap = BitmapFactory.decodeResource(mContext.getResources(), com.renvenix.golo3.map.R.drawable.square_default_head);
					if (mImageCache != null&&!StringUtils.isEmpty(info.getUserIconPath())) {//图片
						GoloLog.v(tag, "onPostExecute5111111:"+info.getUserIconPath());
						Bitmap cachedHead = mImageCache.getBitmapFromMemoryCache(info.getUserIconPath());
						if (cachedHead != null) {
							mMarkerbitmap = cachedHead;
						}
					}
					faceView.setImageBitmap(mMarkerbitmap);
					headName.setText(info.getUsername());
				}
				// No marker is added when the record has no point.
				if (view != null && info.getUserPoint()!=null) {
					markerOption.setView(view);
					LcLatlng lcLatlng=info.getUserPoint();
					// This description tags the point so clearMarkers can remove only these
					// markers.
					lcLatlng.setDescription(NEARBY_DRIVER_MARKER);
					markerOption.setMarkerPoint(lcLatlng);
					// Each placed marker gets the next z-index, so later finishing tasks get
					// higher values until clearMarkers resets the counter.
					markerIndex+=1;
					markerOption.setzIndex(markerIndex);
					markerOption.setTitle(mTitleName);
				    markerOption.setAnchorY(1);
					markerOption.setAnchorX(0.5f);
					// Only the exact string "false" turns coordinate correction off; null, empty
					// or other values keep it on.
					if(!StringUtils.isEmpty(info.getNeedcorrectFlag())&&info.getNeedcorrectFlag().equals("false")){
						markerOption.setNeedcorrect(false);
					}else{
						markerOption.setNeedcorrect(true);
					}
					GoloLog.v(tag, "BitmapLoadAndDisplayTask5656565:"+markerIndex+"："+isStopShow+":"+isFragmentVisiable);
					// The marker is added only while the fragment is visible and no stop was
					// requested after the task started.
					if(mMapManager!=null && !isStopShow && isFragmentVisiable){
						mMapManager.addMarker(markerOption);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Read when each task finishes, so changing it affects markers placed afterwards.
	 */
	public void enableShowCarSpeed(boolean isSpeedShow)
	{
		isCarSpeedShow=isSpeedShow;
	}

	public void enableShowCarPlant(boolean isCarPlantShow)
	{
		this.isCarPlantShow=isCarPlantShow;
	}

	public boolean isStopShowMarker()
	{
		return isStopShow;
	}

	/**
	 * Sets the stop flag first, so tasks that finish after this call skip adding their marker.
	 */
	public void stopShowMarkerPosi()
	{
		isStopShow = true;
		stopAllTask();
		clearMarkers();
	}

	/**
	 * Only unfinished tasks are cancelled with interrupt; finished tasks stay in the list and the
	 * list is never emptied here.
	 */
	public void stopAllTask(){
		if(mTaskCache!=null&&mTaskCache.size()>0){
			for(BitmapLoadAndDisplayTask task: mTaskCache){
				if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
					task.cancel(true);
				}
			}
		}
	}

	/**
	 * Only empties the image cache; markers on the map stay.
	 */
	public void destoryMarker(){
		if(mImageCache!=null)
			mImageCache.clearCache();
	}

	/**
	 * Removes only markers tagged NEARBY_DRIVER_MARKER, resets the z-index counter and empties the
	 * icon cache; without a map manager nothing is done, cache included.
	 */
	public void clearMarkers(){
		if(mMapManager != null){
			markerIndex=-1;
			mMapManager.removeFlagMarker(NEARBY_DRIVER_MARKER);
			if(mImageCache!=null)
				mImageCache.clearCache();
			GoloLog.v(tag, "clearMarkers5656565:");
		}
	}

	/**
	 * Like clearMarkers but removes every marker on the map, including ones not placed here.
	 */
	public void clearAllMarkers() {
		if(mMapManager != null){
			markerIndex=-1;
			mMapManager.removeAllMapMarker();
			if(mImageCache!=null)
				mImageCache.clearCache();
			GoloLog.v(tag, "clearMarkers5656565:");
		}
	}


}
