/*
 * Backs one page of the face grid. The constructor loads a slice of face entries for one type,
 * getView draws each entry as a tile tagged with its "name", and a tap turns that tag into a
 * message for the GoloHandler. An entry's "value" is a drawable resource id for built-in faces and
 * a string handed to FinalBitmap for custom ones.
 */
package com.renvenix.golo3.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.message.event.GoloHandler;
import com.renvenix.golo3.message.view.CustomFaceActivity;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Map;

import message.provider.FaceProvider;

public class FaceAdapter extends BaseAdapter {

	public enum Type {
		yellow, rabbit, goose, gay, custom, car;
	}

	private ArrayList<Map<String, Object>> faceList;
	private Type type;
	private GoloHandler handler;
	private Context context;

	private ArrayList<String> textList;

	FinalBitmap bitmapUtils;

	public FaceAdapter(GoloHandler handler, Type type, int begin, int end) {
		this.handler = handler;
		context = GoloApplication.context;
		this.type = type;

		// Each branch picks the FaceProvider list for its type, and any type not tested here,
		// custom included, loads the custom list. Only gay faces also load a text list.
		if (type == Type.yellow) {
			faceList = FaceProvider.getFaceList(begin, end);
		} else if (type == Type.goose) {
			faceList = FaceProvider.getGooseList(begin, end);
		} else if (type == Type.gay) {
			faceList = FaceProvider.getGayList(begin, end);
			textList = FaceProvider.getGayTextList(begin, end);
		} else if (type == Type.car) {
			faceList = FaceProvider.getCarList(begin, end);
		} else {
			faceList = FaceProvider.getCustomList(begin, end);
		}
		bitmapUtils = new FinalBitmap(context);
	}

	@Override
	public int getCount() {
		return faceList.size();
	}

	@Override
	public Map<String, Object> getItem(int i) {
		return faceList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// The layout is chosen only when inflating, and recycled views are reused as they are.
		// This is consistent because one adapter serves a single type.
		if (view == null) {
			if (type == Type.yellow) {
				view = LayoutInflater.from(context).inflate(
						R.layout.aamsg_grid_view_item_face, null);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.aamsg_grid_view_item_rabbit, null);
			}
		}
		// 以表情名作为标签，点击时据此识别表情
		view.setTag(faceList.get(i).get("name"));

		// 只有基佬表情显示文字
		TextView faceText = (TextView) view.findViewById(R.id.face_name);
		// Yellow tiles keep whatever visibility their layout gives the name view. Gay tiles show
		// it and all other types hide it.
		if (type == Type.gay) {
			faceText.setVisibility(View.VISIBLE);
		} else if (type != Type.yellow) {
			faceText.setVisibility(View.GONE);
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.face_image);
		if (type == Type.gay) {
			imageView
					.setContentDescription("{base:width,width:0.15,height:0.18}");
		}

		// A custom entry tagged "add" shows a fixed drawable. Other custom entries load their
		// value through FinalBitmap.
		if (type == Type.custom) {
			if ("add".equals(view.getTag())) {
				imageView.setImageResource(R.drawable.custom_face_more);
			} else {
				bitmapUtils.display(imageView, (String) faceList.get(i).get(
						"value"));
			}
		} else {
			// getDrawableForDensity needs API 15. On those devices the resource is loaded at a
			// fixed density (120 for yellow faces, 160 for the rest), so icon scale does not
			// follow the screen. Older devices use the default resource.
			if (Build.VERSION.SDK_INT >= 15) {
				int density = 160;
				if (type == Type.yellow) {
					density = 120;
				}
				Drawable drawable = context
						.getResources()
						.getDrawableForDensity(
								(Integer) faceList.get(i).get("value"), density);
				imageView.setImageDrawable(drawable);
			} else {
				imageView.setImageResource((Integer) faceList.get(i)
						.get("value"));
			}

		}

		final int pos = i;
		view.setOnClickListener(new View.OnClickListener() {
			// 表情被选中的监听器
			@Override
			public void onClick(View view) {
				// The tag set in getView decides the action: "del" asks the handler to delete a
				// face, and "add" opens the custom face screen.
				if ("del".equals(view.getTag())) {
					handler.obtainMessage(GoloHandler.CHAT_DELETE_FACE, null)
							.sendToTarget();
				} else if ("add".equals(view.getTag())) {
					Intent intent = new Intent(context,
							CustomFaceActivity.class);
					// The context is the application context, not an activity, so starting an
					// activity from it needs FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					String faceName = "";
					// Custom tags are sent unchanged, while built-in face names are converted by
					// FaceProvider.toRegexString.
					if(type == Type.custom){
						faceName = (String) view.getTag();
					}else{
						faceName = FaceProvider.toRegexString((String) view
								.getTag());
					}
					String faceTxt = null;
					// Yellow faces go out as CHAT_INSERT_FACE. Custom faces send the entry's value
					// as CHAT_INSERT_CUSTOM_FACE, and the other picture faces use
					// CHAT_INSERT_PIC_FACE.
					if (type == Type.yellow) {
						handler.obtainMessage(GoloHandler.CHAT_INSERT_FACE,
								faceName).sendToTarget();

					} else {
						if ( type == Type.custom) {
							Log.e("Type.custom", "Type.custom");
							handler.obtainMessage(GoloHandler.CHAT_INSERT_CUSTOM_FACE,faceList.get(pos).get("value")).sendToTarget();
						} else if (faceTxt == null || faceTxt.trim().isEmpty()) {
							handler.obtainMessage(GoloHandler.CHAT_INSERT_PIC_FACE,	faceName).sendToTarget();
						} else {
							String text  = faceName+ ";"+ faceTxt;
						    handler.obtainMessage(GoloHandler.CHAT_INSERT_PIC_FACE, text).sendToTarget();
						}
					}
				}
			}
		});
		return view;
	}
}
