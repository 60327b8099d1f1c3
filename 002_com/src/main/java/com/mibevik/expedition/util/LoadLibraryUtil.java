/*
 * Copies every file in a fixed external-storage folder into the app's private "obd" directory and
 * loads each copy as a native library with System.load. loadLib lists the folder, and copyFile
 * copies and loads one file.
 */
package com.mibevik.expedition.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LoadLibraryUtil {
	private Context mContext;
	public LoadLibraryUtil(Context con){
		mContext = con;
	}
	
	public void loadLib(){
		String sdFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/renvenix/golo3/967490000003/lib_so/";
		
		EricLogUtil.i("---------------> sdFilePath:" + sdFilePath);
		
		File file = new File(Environment.getExternalStorageDirectory(), "/renvenix/golo3/967490000003/lib_so/");
		
		// Both listings are null when the folder is missing or unreadable; only listFiles drives
		// the loop, and a null result copies nothing.
		String[] arr = file.list();
		 File[] lss = file.listFiles();
		 
		 EricLogUtil.i("---------------> fileList:" + (lss == null ? "null" : lss.length));
		 
		 EricLogUtil.i("---------------> file.exists:" + file.exists());
		 EricLogUtil.i("---------------> file:" + file.getAbsolutePath());
		 EricLogUtil.i("---------------> arr:" + (arr == null ? "null" : arr.length));
		
		if(lss != null){
			for(int i=0; i<lss.length; i++){
				File f = lss[i];
				copyFile(f.getAbsolutePath());
			}
		}
	}
	
	private void copyFile(String f){
		File dirPath = mContext.getDir("obd", Context.MODE_PRIVATE);
		 
		// The file name is the last '/'-separated segment of the absolute path.
		String[] fArr = f.split("/");
		String fName = fArr[fArr.length - 1];
		 
		File f2 = new File(dirPath, fName);
		
		 try {
			EricLogUtil.i("---------------> fileName." + fName);
			EricLogUtil.i("---------------> saveFilePath." + f2.getAbsolutePath());
			EricLogUtil.i("---------------> 开始读写.");
			FileInputStream fis = new FileInputStream(f);
			// FileOutputStream truncates an existing copy, so each call overwrites the previous
			// file.
			FileOutputStream fos = new FileOutputStream(f2);
			byte[] data = new byte[1024];
			int len = 0;
			try {
				
				EricLogUtil.i("---------------> 读写.");
				
				// An IOException here stops the copy early, but the streams are still closed and
				// the file is still loaded.
				while ((len = fis.read(data)) != -1) {
					fos.write(data, 0, len);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			EricLogUtil.i("---------------> 读写完成.");
			
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			EricLogUtil.e("--------->loadSD 加载 " + f);
			EricLogUtil.e("--------->load 加载 " + f2.getAbsolutePath());
			try {
				// System.load needs an absolute path, and this string points at the same file as
				// f2. A link failure is logged and the next file proceeds.
				System.load(dirPath + "/" + fName);
				EricLogUtil.e("--------->load 加载 " + fName + " success.");
			} catch (UnsatisfiedLinkError ue) {
				EricLogUtil.e("--------->load 加载 " + fName + " 失败.");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		 
	}
}
