/*
 * Storage folders under the external storage root, and the Intent extra keys used to pass selected
 * images between screens.
 */
package com.renvenix.golo3.view.selectimg;

import android.os.Environment;

public interface FileConstant {
	/**
	 * Interface fields are implicitly public static final, so each path is fixed once, when the
	 * interface is first loaded.
	 */
	static String FILE_VHOME =                Environment.getExternalStorageDirectory() + "/renvenix/";
	String FILE_LOGOS =           FILE_VHOME + "/golo3/logos/";
	/**文件存储目录*/
	static String FILE_EVENT_REPORTING =               FILE_VHOME + "event reporting image/";
	static String SELECT_IMG_PATH =               FILE_VHOME + "selectImgFile/";
	/** 多图选择返回集合**/
	static String PIC_DADA_PATHS_KEY = "paths";
	/** 单图返回数据**/
	static String PIC_DADA_PATH_KEY = "imgPath";
	/** 当前第几张图片**/
	static String PIC_CURRENT_NUM = "currentNum";
	/** 最多选择多少张图片**/
	static String PIC_MAX_NUM = "maxNum";
	/** 存储获取图片来源**/
	static String PIC_DADA_TYPE_KEY = "getPicType";
}
