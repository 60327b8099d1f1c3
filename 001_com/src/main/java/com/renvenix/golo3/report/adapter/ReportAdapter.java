package com.renvenix.golo3.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a car's diagnosis reports: the car's logo, the kind of report with the plate number,
 * its time and score, and the number of replies to its help request. A shared car's reports show no
 * replies (their help requests belong to the car's owner).
 */
public class ReportAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private List<ReportItem> items;
	private FinalBitmap bitmap;
	private boolean isShareCar;

	public ReportAdapter(Context context, List<ReportItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items == null ? new ArrayList<ReportItem>() : items;
		this.bitmap = new FinalBitmap(context);
	}

	public void setIsShareCar(boolean isShareCar) {
		this.isShareCar = isShareCar;
	}

	/** Shows these reports (the list is kept, not copied). */
	public void updataAdapter(List<ReportItem> items) {
		this.items = items == null ? new ArrayList<ReportItem>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ReportItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A view given back by the list that is not one of these rows (no holder) is not reused.
		if (convertView == null || !(convertView.getTag() instanceof Holder)) {
			convertView = inflater.inflate(R.layout.fav_report_list_item, parent, false);
			holder = new Holder();
			holder.logo = (ImageView) convertView.findViewById(R.id.report_item_logo);
			holder.title = (TextView) convertView.findViewById(R.id.report_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.report_item_time);
			holder.score = (TextView) convertView.findViewById(R.id.report_item_score);
			holder.reply = (TextView) convertView.findViewById(R.id.report_item_reply);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ReportItem item = getItem(position);
		String plate = StringUtils.isEmpty(item.getMine_car_plate_num()) ? "" : item.getMine_car_plate_num();
		holder.title.setText(plate + typeName(item.getType()));
		holder.time.setText(item.getShowTime());
		holder.score.setText(String.valueOf(item.getScore()));
		if (!isShareCar && !StringUtils.isEmpty(item.getPost_id()) && !"0".equals(item.getPost_id())) {
			holder.reply.setVisibility(View.VISIBLE);
			holder.reply.setText(context.getString(R.string.maintenance_reply) + " "
					+ (StringUtils.isEmpty(item.getReply_count()) ? "0" : item.getReply_count()));
		} else {
			holder.reply.setVisibility(View.GONE);
		}
		holder.logo.setImageDrawable(null);
		if (!StringUtils.isEmpty(item.getCar_logo()) && bitmap != null) {
			bitmap.display(holder.logo, item.getCar_logo());
		}
		return convertView;
	}

	/** The name of the kind of report (the same names as the report's screen title). */
	private String typeName(int type) {
		switch (type) {
		case 1:
			return context.getString(R.string.report_all_inspection);
		case 2:
			return context.getString(R.string.report_the_expert_diagnostic);
		case 3:
			return context.getString(R.string.report_a_key_code_clearly);
		case 4:
			return context.getString(R.string.report_outside_check_report);
		case 6:
			return context.getString(R.string.report_connector_self_inspection);
		case 7:
			return context.getString(R.string.report_fast_inspection);
		default:
			return context.getString(R.string.report);
		}
	}

	public void onResume() {
		if (bitmap != null) {
			bitmap.onResume();
		}
	}

	public void onPause() {
		if (bitmap != null) {
			bitmap.onPause();
		}
	}

	/** Lets go of the images; the adapter is not bound again afterwards. */
	public void clear() {
		if (bitmap != null) {
			bitmap.clearMemoryCache();
			bitmap.exitTasksEarly(true);
			bitmap = null;
		}
	}

	private static class Holder {
		ImageView logo;
		TextView title;
		TextView time;
		TextView score;
		TextView reply;
	}
}
