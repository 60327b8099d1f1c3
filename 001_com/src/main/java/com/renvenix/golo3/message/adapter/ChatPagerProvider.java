/*
 * Builds the pages of the chat input panel. Each method returns a list of GridViews, one per page,
 * for a pager to show. Face pages split a face set into fixed-size slices and give each page a
 * FaceAdapter with that slice's begin and end indices. Phrase pages hold a single grid backed by
 * SelectAdapter. All views are created on the application context, and the GoloHandler passed in
 * goes to every adapter so taps are reported back through it.
 */
package com.renvenix.golo3.message.adapter;

import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.renvenix.golo3.business.im.message.event.GoloHandler;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.util.ArrayList;

public class ChatPagerProvider {
	/**
	 * 获取emoji表情的所有页面，每页20个表情
	 */
	public static ArrayList<View> getFaceGridView(GoloHandler handler) {
		ArrayList<View> views = new ArrayList<View>();
		// 获取emoji表情的资源
		String[] faces = ApplicationConfig.context.getResources()
				.getStringArray(R.array.face_name);

		// Yellow faces use 20 per page in 7 columns. For example, 45 names give ceil(2.25) = 3
		// pages with indices 0–19, 20–39 and 40–59. An empty array gives no pages.
		int pageNum = (int) Math.ceil(faces.length / 20.0); // 总共要多少页
		for (int i = 0; i < pageNum; i++) {
			// 新建一个gridView信息的适配器，并设置给gridView
			GridView gridView = new GridView(ApplicationConfig.context);
			gridView.setNumColumns(7);// 7列
			gridView.setGravity(Gravity.CENTER);
			// The face array here is read only to count pages. Each adapter loads its own slice
			// from FaceProvider using the indices passed.
			FaceAdapter gridAdapter = new FaceAdapter(handler,
					FaceAdapter.Type.yellow, i * 20, i * 20 + 19);

			gridView.setAdapter(gridAdapter);
			views.add(gridView);
		}
		return views;
	}

	public static ArrayList<View> getGooseFaceGridView(GoloHandler handler) {
		ArrayList<View> views = new ArrayList<View>();

		String[] faces = ApplicationConfig.context.getResources()
				.getStringArray(R.array.face_goose_name);
		// Goose, gay and car faces share one layout: 10 per page in 5 columns, so 23 names give
		// ceil(2.3) = 3 pages.
		int pageNum = (int) Math.ceil(faces.length / 10.0); // 总共要多少页
		for (int i = 0; i < pageNum; i++) {
			// 新建一个gridView信息的适配器，并设置给gridView
			GridView gridView = new GridView(ApplicationConfig.context);

			gridView.setNumColumns(5);// 5列
			gridView.setGravity(Gravity.CENTER);
			FaceAdapter gridAdapter = new FaceAdapter(handler,
					FaceAdapter.Type.goose, i * 10, i * 10 + 9);
			gridView.setAdapter(gridAdapter);
			views.add(gridView);
		}
		return views;
	}

	/**
	 * * 获取基佬表情页面
	 */
	public static ArrayList<View> getGayFaceGridView(GoloHandler handler) {
		ArrayList<View> views = new ArrayList<View>();
		String[] faces = ApplicationConfig.context.getResources()
				.getStringArray(R.array.face_gay_name);
		int pageNum = (int) Math.ceil(faces.length / 10.0);
		for (int i = 0; i < pageNum; i++) {
			// 新建一个gridView信息的适配器，并设置给gridView
			GridView gridView = new GridView(ApplicationConfig.context);

			gridView.setNumColumns(5);// 5列
			gridView.setGravity(Gravity.CENTER);
			FaceAdapter gridAdapter = new FaceAdapter(handler,
					FaceAdapter.Type.gay, i * 10, i * 10 + 9);
			gridView.setAdapter(gridAdapter);
			views.add(gridView);
		}
		return views;
	}

	/**
	 * * 汽车参数表情页面
	 */
	public static ArrayList<View> getCarFaceGridView(GoloHandler handler) {
		ArrayList<View> views = new ArrayList<View>();
		String[] faces = ApplicationConfig.context.getResources()
				.getStringArray(R.array.face_car_name);
		int pageNum = (int) Math.ceil(faces.length / 10.0);
		for (int i = 0; i < pageNum; i++) {
			// 新建一个gridView信息的适配器，并设置给gridView
			GridView gridView = new GridView(ApplicationConfig.context);

			gridView.setNumColumns(5);// 5列
			gridView.setGravity(Gravity.CENTER);
			FaceAdapter gridAdapter = new FaceAdapter(handler,
					FaceAdapter.Type.car, i * 10, i * 10 + 9);
			gridView.setAdapter(gridAdapter);
			views.add(gridView);
		}

		return views;
	}

	/**
	 * 用户自定义表情
	 */
	public static ArrayList<View> getCustomFaceGridView(GoloHandler handler) {
		ArrayList<View> views = new ArrayList<View>();
		// Custom faces are files in a per-user folder on external storage, keyed by the current
		// user id. The folder is created first so a new user's folder can be listed.
		File file = new File(
				Environment.getExternalStorageDirectory()
						+ "/renvenix/golo3/"
						+ ApplicationConfig.getUserId()
						+ "/customface/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] files = file.listFiles();
		// listFiles returns null when the folder cannot be read, and then no pages are returned.
		if (null != files) {
			int number = files.length;
			// The count reserves one slot beyond the files. 9 files give ceil(10 / 10) = 1 page,
			// 10 files give 2, and an empty folder still gives 1.
			int pageNum = (int) Math.ceil((number + 1) / 10.0);
			for (int i = 0; i < pageNum; i++) {
				// 新建一个gridView信息的适配器，并设置给gridView
				GridView gridView = new GridView(ApplicationConfig.context);

				gridView.setNumColumns(5);// 5列
				gridView.setGravity(Gravity.CENTER);
				FaceAdapter gridAdapter = new FaceAdapter(handler,
						FaceAdapter.Type.custom, i * 10, i * 10 + 9);
				gridView.setAdapter(gridAdapter);
				views.add(gridView);
			}
		}
		return views;
	}

	/**
	 * 获取自选短语
	 */
	public static ArrayList<View> getSelectGridView(GoloHandler handler,
			String proId, int isMydaoshi) {
		// Phrases fit on a single page in 4 columns. SelectAdapter receives proId and the flag and
		// decides what to list.
		ArrayList<View> views = new ArrayList<View>();
		// 新建一个gridView信息的适配器，并设置给gridView
		GridView gridView = new GridView(ApplicationConfig.context);

		gridView.setNumColumns(4);// 4列
		gridView.setGravity(Gravity.CENTER);
		SelectAdapter gridAdapter = new SelectAdapter(handler, proId,
				isMydaoshi);
		gridView.setAdapter(gridAdapter);
		views.add(gridView);
		return views;
	}

	public static ArrayList<View> getSelectGridViewForRemote(
			GoloHandler handler, String proId) {
		ArrayList<View> views = new ArrayList<View>();
		// 新建一个gridView信息的适配器，并设置给gridView
		GridView gridView = new GridView(ApplicationConfig.context);

		gridView.setNumColumns(4);// 4列
		gridView.setGravity(Gravity.CENTER);
		// Same single page as getSelectGridView, with the flag fixed at 1.
		SelectAdapter gridAdapter = new SelectAdapter(handler, proId,
				1);
		gridView.setAdapter(gridAdapter);
		views.add(gridView);
		return views;
	}
}
