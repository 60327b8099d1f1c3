package message.provider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.business.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat faces. A face stands in a text as "[name]" (toRegexString); the names and pictures of
 * each set come from the string arrays face_name, face_goose_name, face_gay_name, face_car_name
 * and the drawable arrays face_value, face_goose_value, face_gay_value, face_car_value. The
 * user's own faces are the picture files in his customface folder. toSpannableString draws the
 * faces of a text in the given size.
 */
public class FaceProvider {
	private static final Pattern FACE = Pattern.compile("\\[([^\\[\\]]+)\\]");
	private static Map<String, Integer> faces;

	/** The text that stands for the face in a message. */
	public static String toRegexString(String name) {
		return "[" + name + "]";
	}

	/** The text with each known "[name]" shown as its picture, size pixels high. */
	public static SpannableStringBuilderSe toSpannableString(Context context, String text, float size) {
		SpannableStringBuilderSe ssb = new SpannableStringBuilderSe(text == null ? "" : text);
		if (text == null || text.indexOf('[') < 0) {
			return ssb;
		}
		Map<String, Integer> all = faces(context.getResources());
		Matcher m = FACE.matcher(text);
		while (m.find()) {
			Integer id = all.get(m.group(1));
			if (id == null) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(id);
			d.setBounds(0, 0, (int) size, (int) size);
			ssb.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	private static synchronized Map<String, Integer> faces(Resources res) {
		if (faces == null) {
			faces = new HashMap<String, Integer>();
			int[][] sets = { { R.array.face_name, R.array.face_value },
					{ R.array.face_goose_name, R.array.face_goose_value },
					{ R.array.face_gay_name, R.array.face_gay_value },
					{ R.array.face_car_name, R.array.face_car_value } };
			for (int[] set : sets) {
				for (Map<String, Object> face : list(res, set[0], set[1], 0, Integer.MAX_VALUE - 1)) {
					faces.put((String) face.get("name"), (Integer) face.get("value"));
				}
			}
		}
		return faces;
	}

	/** The faces begin..end (inclusive) of a set as maps with "name" and "value" (drawable id). */
	private static ArrayList<Map<String, Object>> list(Resources res, int names, int values, int begin, int end) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] n;
		TypedArray v;
		try {
			n = res.getStringArray(names);
			v = res.obtainTypedArray(values);
		} catch (Resources.NotFoundException e) {
			// A set whose arrays the app does not ship has no faces.
			return list;
		}
		for (int i = begin; i <= end && i < n.length && i < v.length(); i++) {
			Map<String, Object> face = new HashMap<String, Object>();
			face.put("name", n[i]);
			face.put("value", v.getResourceId(i, 0));
			list.add(face);
		}
		v.recycle();
		return list;
	}

	/** A page of the yellow faces, with the delete key at its end. */
	public static ArrayList<Map<String, Object>> getFaceList(int begin, int end) {
		ArrayList<Map<String, Object>> list = list(ApplicationConfig.context.getResources(), R.array.face_name,
				R.array.face_value, begin, end);
		Map<String, Object> del = new HashMap<String, Object>();
		del.put("name", "del");
		del.put("value", R.drawable.face_del);
		list.add(del);
		return list;
	}

	public static ArrayList<Map<String, Object>> getGooseList(int begin, int end) {
		return list(ApplicationConfig.context.getResources(), R.array.face_goose_name, R.array.face_goose_value,
				begin, end);
	}

	public static ArrayList<Map<String, Object>> getGayList(int begin, int end) {
		return list(ApplicationConfig.context.getResources(), R.array.face_gay_name, R.array.face_gay_value,
				begin, end);
	}

	/** The captions of the gay faces begin..end. */
	public static ArrayList<String> getGayTextList(int begin, int end) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			String[] t = ApplicationConfig.context.getResources().getStringArray(R.array.face_gay_text);
			list.addAll(Arrays.asList(t).subList(Math.min(begin, t.length), Math.min(end + 1, t.length)));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<Map<String, Object>> getCarList(int begin, int end) {
		return list(ApplicationConfig.context.getResources(), R.array.face_car_name, R.array.face_car_value,
				begin, end);
	}

	/**
	 * The user's own faces begin..end: the files of his customface folder ("name" the file name,
	 * "value" its path), followed by the "add" key.
	 */
	public static ArrayList<Map<String, Object>> getCustomList(int begin, int end) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		File dir = new File(Environment.getExternalStorageDirectory() + "/renvenix/golo3/"
				+ ApplicationConfig.getUserId() + "/customface/");
		File[] files = dir.listFiles();
		int number = files == null ? 0 : files.length;
		if (files != null) {
			Arrays.sort(files);
		}
		for (int i = begin; i <= end && i <= number; i++) {
			Map<String, Object> face = new HashMap<String, Object>();
			if (i == number) {
				face.put("name", "add");
				face.put("value", "");
			} else {
				face.put("name", files[i].getName());
				face.put("value", files[i].getAbsolutePath());
			}
			list.add(face);
		}
		return list;
	}
}
