/*
 * Starts the app: it stores itself as a static context, loads app.properties into
 * ApplicationConfig, then sets up message parameters, Baidu statistics, a shared FinalBitmap with
 * four image display configs, and the map SDK. All of these steps run in one try block, so an
 * exception in any step skips the steps after it and only prints a stack trace. The static getters
 * hand out objects built in onCreate and return null before it runs or if an earlier step failed.
 * getResources is overridden so that resource lookups, including the drawables loaded here, go
 * through one lazily built LcResources.
 */
package com.renvenix.golo3;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.ExceptionHandler;
import com.renvenix.golo3.widget.LcResources;

import message.business.MessageParameters;

public class GoloApplication extends MultiDexApplication {

	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because the display-config helpers read drawables through this static
		// field rather than through a parameter.
		context = this;
		//初始化APP信息
		try {			
			ApplicationConfig.setAppInfo(context, Utils
					.loadProperty(context.getAssets().open("app.properties")));// 初始化app的参数

			if (ApplicationConfig.log) {
				//init exception handler
				new ExceptionHandler().init();
			}
			//for message business
			MessageParameters.getInstance().initParameters();

			getStatService(context);

			//Initialize FinalBitmap
			initFinalBitmap(context);
			initPicBitmapDisplayConfig();
			initHeadBitmapDisplayConfig();
			initShopHeadBitmapDisplayConfig();
			initGroupHeadBitmapDisplayConfig();

			MapManager.iniMapSDK(this);

		}catch (Exception e) {
			// For example, if app.properties is missing, open throws and nothing after it runs, so
			// getFinalBitmap and all four config getters keep returning null.
			e.printStackTrace();
		}
	}

	//finalBitmap
	private static FinalBitmap finalBitmap;
	/**
	 * Each config is built once in onCreate, and its getter returns that same instance to every
	 * caller, so a change made by one caller is seen by all the others.
	 */
	private static BitmapDisplayConfig bitmapDisplayConfigHead;

	private static BitmapDisplayConfig bitmapDisplayConfigPic;

	private static BitmapDisplayConfig bitmapDisplayConfigShopHead;

	private static BitmapDisplayConfig bitmapDisplayConfigGroupHead;

	private void initFinalBitmap(Context context) {
		finalBitmap = new FinalBitmap(context);
	}
	public static FinalBitmap getFinalBitmap() {
		return finalBitmap;
	}

	//加载头像default
	private void initHeadBitmapDisplayConfig() {
		bitmapDisplayConfigHead = new BitmapDisplayConfig();
		bitmapDisplayConfigHead.setLoadingDrawable(context
				.getResources().getDrawable(
						R.drawable.square_default_head));
		bitmapDisplayConfigHead
		.setLoadfailDrawable(context.getResources()
				.getDrawable(
						R.drawable.square_default_head));
	}

	//加载发送图片和表情
	private void initPicBitmapDisplayConfig() {
		bitmapDisplayConfigPic = new BitmapDisplayConfig();
		bitmapDisplayConfigPic.setLoadingDrawable(context
				.getResources().getDrawable(
						com.renvenix.oversea.golo3.R.drawable.share_none_image));
		bitmapDisplayConfigPic
		.setLoadfailDrawable(context.getResources()
				.getDrawable(
						com.renvenix.oversea.golo3.R.drawable.share_none_image));

	}

	//加载头像default
	private void initShopHeadBitmapDisplayConfig() {
		bitmapDisplayConfigShopHead = new BitmapDisplayConfig();
		bitmapDisplayConfigShopHead.setLoadingDrawable(context
				.getResources().getDrawable(
						com.renvenix.oversea.golo3.R.drawable.im_public_logo));
		bitmapDisplayConfigShopHead
		.setLoadfailDrawable(context.getResources()
				.getDrawable(
						com.renvenix.oversea.golo3.R.drawable.im_public_logo));
	}

	//加载头像default
	private void initGroupHeadBitmapDisplayConfig() {
		bitmapDisplayConfigGroupHead = new BitmapDisplayConfig();
		bitmapDisplayConfigGroupHead.setLoadingDrawable(context
				.getResources().getDrawable(
						com.renvenix.oversea.golo3.R.drawable.group_face_bg));
		bitmapDisplayConfigGroupHead
		.setLoadfailDrawable(context.getResources()
				.getDrawable(
						com.renvenix.oversea.golo3.R.drawable.group_face_bg));
	}

	public static BitmapDisplayConfig getHeadBitmapDisplayConfig() {
		return bitmapDisplayConfigHead;
	}
	public static BitmapDisplayConfig getPicBitmapDisplayConfig() {
		return bitmapDisplayConfigPic;
	}

	public static BitmapDisplayConfig getShopHeadBitmapDisplayConfig() {
		return bitmapDisplayConfigShopHead;
	}

	public static BitmapDisplayConfig getGroupHeadBitmapDisplayConfig() {
		return bitmapDisplayConfigGroupHead;
	}

	/**
	 * Only configures Baidu statistics and returns nothing, despite its name: it sets the fixed
	 * channel "golo", turns the service on, and uses a send-on-app-start strategy with debug
	 * output off.
	 */
	public static void getStatService(Context context){

		//百度统计渠道信息
		String channel = "golo";

		StatService.setAppChannel(context, channel, true);

		StatService.setOn(context, 1);
		StatService.setLogSenderDelayed(5);
		StatService.setSendLogStrategy(context,	SendStrategyEnum.APP_START, 1, false);
		StatService.setDebugOn(false);
	}

    /**
     * 重写Application的getResources方法，返回我们自己加载资源的Resource
     */
    @Override
    public Resources getResources()
    {
        // 首次调用时初始化自定义的Resources
    	if(LcResources.getInstance() == null){
    		// Only the first call builds the LcResources from the base Resources' assets, display
    		// metrics and configuration. Later calls return the stored instance, so
    		// context.getResources() in the init helpers goes through this override as well.
    		Resources rs = super.getResources();
    		LcResources.initResources(rs);
    		LcResources.setInstance(new LcResources(rs.getAssets(), rs.getDisplayMetrics(), rs.getConfiguration()));
    	}
        return LcResources.getInstance();
    }
	
}
