/*
 * Holds process-wide static state that the diagnosis screens share: service endpoints, byte arrays
 * used as command and reply markers, maps and lists of selected data streams, and flags for page
 * and mode. The fields are plain statics with no locking. Any class reads whatever value the last
 * writer stored, so the order in which screens set and read these fields decides what each one
 * sees.
 */
package com.mibevik.entity;

import android.content.Context;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.util.CarDiagnoseBridge;
import com.renvenix.golo3.helper.service.SptTroubleTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constant {
	// 用户相关
	public static final String urlUser = "http://uc.service.example/";
	// 业务相关
	public static final String urlBusiness = "http://mycar.service.example/";
	public static final String IDENTITY_M = "0";//以master身份连接
	public static final String IDENTITY_S = "1";//以slave身份连接
	public static final String REMOTE_SOFT_DOWNLOCAD_URL = "http://mycar.vendor.example:8080/old/services";

	/**
	 * Stays null until some other code assigns a bridge, so callers must set it before they use
	 * it.
	 */
	public static CarDiagnoseBridge bridge;
	public static String buildStr = "Build:20130819.113925 © 2013 ";
	public static String OBD2_EN_GGP_PATH = "";
	/**
	 * Starts as null, unlike the neighbouring arrays, which are allocated up front.
	 */
	public static byte[] feedback = null; // 回馈值
	/**
	 * Both bytes start at 0xff and are overwritten as the user moves between menus.
	 */
	public static byte[] previousMenu = { (byte) 0xff, (byte) 0xff }; // 上一个菜单数据流
	public static byte[] continueObtain = new byte[1]; // 接着的数据流
	public static byte[] streamNextCode = new byte[1];
	/**
	 * The final keyword fixes only the array reference; its single element can still be written by
	 * any code.
	 */
	public static final byte[] noInterruptStreamCode = new byte[1];
	public static byte[] activeNextCode = { (byte) 0xff };
	/**
	 * As with the other final array, the reference is fixed but the one byte stays writable.
	 */
	public static final byte[] noButton = { (byte) 0xff };
	public static byte[] progressbarBox = new byte[1];
	public static byte[] nullDatas = new byte[1]; // 空按钮数据
	public static byte[] continueSpecia = { (byte) 0xff }; // 特殊功能接着的数据流
	public static byte[] spt_data_stream = { 0x00, 0x00, 0x00, 0x0b, 0x00, 0x03,
			(byte) 0xff, (byte) 0xff, (byte) 0xf0 };
	public static byte[] spt_data_stream_button = new byte[1];
	public static byte[] noWaitMessageButton = new byte[1];
	// 日志和path
	public static String path = "";

	/**
	 * Both coordinates start at 0.0, so a reader cannot tell an unset location from a real one at
	 * 0,0.
	 */
	public static double geoLat = 0.0, geoLng = 0.0;
	// 语言
	public static String language = "zh-CN";

	public static String ADDRESS = "";
	
	/**
	 * Stays null until a connection thread is created and stored here; callers check for null
	 * before they send.
	 */
	public static BluetoothChatService mChatService = null;   /*用于蓝牙传递数据线程*/
	
	public static int iscome=0;   /*判断是否是用户选择的曲线模式（1公式模式，0菜单模式）*/
	
	public static int graphPlayMode=0;//曲线播放模式
	
	/**
	 * Has a fixed size of two bytes, which holds one menu id as two bytes.
	 */
	public static byte[] CombinationMenu = new byte[2];   /*主页保存选取数据流的menuid的数组*/
	/*记录一下是那个特殊数据流页面被用户所选，主要用于终止命令时使用*/
	public static int spt_datastream_id_ex_page = -1;
	public static int pageType = 0; /*0--多个数据流页面 1--设置页面 2--单个特殊数据流页面*/
	
	/*恢复操作用来判断是否重新赋值*/
	public static int resureResult = 1;/*判断是否需要恢复数据流的标志  1--需要 0--不需要*/
	/* 判断是显示菜单还是直接数据流界面*/
	public static boolean resureFlag = true;/* true--显示需要恢复界面 false--显示菜单界面*/
	/* 判断是远程还是本地诊断的*/
	public static boolean isLocalDiag = false;
	/*0--公制单位1--英制单位*/
	public static int unit=0;
	/*存储选择数据流的id和在当前菜单中的位置信息*/
	public static HashMap<Integer, Integer> streamSelectHashMap = new HashMap<Integer, Integer>();
	/*记录当前是当前诊断的哪个页面*/
	public static int currentPage = 0;

	/*存储选择数据流的id*/
	public static ArrayList<Integer> streamIsSelectedList=new ArrayList<Integer>();
	
	/*存储选择数据流的id,当b返回软键盘时*/
	public static HashMap<Integer, Boolean> streamIsSelectedHashMap=new HashMap<Integer, Boolean>();
	
	//应用咨询的时候使用，设备上约束显示的，
		public static int streamSelectHashMap_totle = 4 ;
		
		public static void setStreamItemNum(Context context){
			
		}
	// 商店
	public static List<X431PadSoftDTO> mServerNewVerSoftList = new ArrayList();
	public static ArrayList<String> car_diagnose_two_titel = new ArrayList();

	public static ArrayList<SptTroubleTest> troubleTestList = new ArrayList<SptTroubleTest>();
	public static ArrayList<String> troubleDiffID = new ArrayList<String>();

	/**
	 * Together with obdType this records the run state; both keep their defaults until code sets
	 * them.
	 */
	public static  boolean obdStart=false;
	public static int obdType=0;
	
	public static String MINIDIAG_APP_ID = "2014042900000008";
}
