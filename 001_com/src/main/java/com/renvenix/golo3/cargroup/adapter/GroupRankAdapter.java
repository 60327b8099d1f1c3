/*
 * Builds the rows of a group ranking list. Each row shows the rank number, one metric picked by
 * type, the group's head image, name, classify and level labels, and a support count. Data enters
 * through setList, refreshData, addToLast or clearList, and each of these calls
 * notifyDataSetChanged so getView redraws. When currentIndex is 0, rows not yet supported are
 * clickable and send one support request through groupRankLogic. The isClick flag then blocks
 * further requests until the owner calls setClick(true).
 */
package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.im.discover.cargroup.GroupRankRequest;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.interfaces.im.group.model.BaseGroupInfo;
import com.renvenix.golo3.interfaces.im.group.model.GroupRankEntity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GroupRankAdapter extends BaseAdapter {

	/**
	 * 列表数据
	 **/
	private List<GroupRankEntity> list = new ArrayList<GroupRankEntity>();

	/**
	 * 上下文
	 **/
	private Context context;

	private FinalBitmap mBitmap;

	public FinalBitmap getFinalBitmap() {
		return mBitmap;
	}

	/** type(总里程 1, 总时长 2, 平均车速 3, 车辆红额度 4, 活跃度 6, 好评率 7, 红额度均值 8, 平均时长 9, 平均里程 10) **/
	private int type;

	/**
	 * 布局
	 **/
	private LayoutInflater mInflater;

	/**
	 * Colour used to highlight the member and car-share numbers inside the memberCount text.
	 */
	private int orangeColor;

	/**
	 * 头像配置
	 **/
	private BitmapDisplayConfig headConfig;

	/**
	 * 当前位置
	 **/
	private int currentIndex = 0;

	private GroupRankRequest groupRankLogic;

	/**
	 * Gate for support requests: a click sets it to false, and only setClick(true) opens it again.
	 */
	private boolean isClick = true;

	/**
	 * Sent with every support request, so it should be set through setDataTime before rows become
	 * clickable.
	 */
	private String dataTime;

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	/**
	 * currentIndex decides the support mode: 0 makes unsupported rows clickable, and any other
	 * value shows a read-only count.
	 */
	public GroupRankAdapter(Context context, FinalBitmap mBitmap, int currentIndex) {
		this.context = context;
		this.mBitmap = mBitmap;
		mInflater = LayoutInflater.from(this.context);
		// 头像默认
		headConfig = new BitmapDisplayConfig();
		// The same group placeholder is used while an image loads and when it fails, so a row
		// never shows an empty head view.
		headConfig.setLoadfailDrawable(context.getResources().getDrawable(R.drawable.group_default_head));
		headConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.group_default_head));

		orangeColor = context.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal);

		this.currentIndex = currentIndex;
		groupRankLogic = GroupRankRequest.getInstance(context);
	}

	/**
	 * Copies the items into the list the adapter already holds. A null argument makes addAll throw
	 * a NullPointerException.
	 */
	public void setList(List<GroupRankEntity> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Null or empty input gives a fresh empty list. Other input is stored as the same object, so
	 * later setList, addToLast or clearList calls change the caller's list too.
	 */
	public void refreshData(List<GroupRankEntity> data) {
		if (data == null || data.isEmpty()) {
			this.list = new ArrayList<GroupRankEntity>();
		} else {
			this.list = data;
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends to whichever list is held now, which may be the caller's list from refreshData.
	 */
	public void addToLast(List<GroupRankEntity> data) {
		this.list.addAll(data);
		notifyDataSetChanged();
	}

	public void clearList() {
		this.list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position itself serves as the id.
		return list == null ? 0 : position;
	}

	/**
	 * Created once per inflated row and kept with setTag, so a recycled row reuses these views
	 * without calling findViewById again.
	 */
	class ViewHolder {
		ImageView g_head; // 群组头像
		TextView group_name; // 群组名称
		TextView memberCount; // 成员数量
		TextView ranking_num; // 排名数字
		TextView data_type; // 数据类型 总里程(总时长)
		TextView data_detail; // 总时长(总里程等)详细数据
		TextView group_classify; // 群组分类
		TextView group_label; // 群组标签
		View support_layout;
		ImageView support_img;
		TextView support_count_txt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read before the view is recycled. position must be inside the list, or get throws.
		final GroupRankEntity info = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.group_rank_item, null);

			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.memberCount = (TextView) convertView.findViewById(R.id.tx_member_count);
			holder.g_head = (ImageView) convertView.findViewById(R.id.head_view);
			holder.ranking_num = (TextView) convertView.findViewById(R.id.rank_num);
			holder.data_type = (TextView) convertView.findViewById(R.id.rank_type);
			holder.data_detail = (TextView) convertView.findViewById(R.id.rank_detail);
			holder.group_label = (TextView) convertView.findViewById(R.id.tx_level);
			holder.group_classify = (TextView) convertView.findViewById(R.id.tx_classify);

			holder.support_layout = convertView.findViewById(R.id.support_layout);
			holder.support_img = (ImageView) convertView.findViewById(R.id.support_img);
			holder.support_count_txt = (TextView) convertView.findViewById(R.id.support_count_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The rank arrives as text: "1", "2" and "3" get an orange background and anything else
		// gets grey. A null rank throws at equals.
		holder.ranking_num.setText(info.getNo());
		if (info.getNo().equals("1")) {
			holder.ranking_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
		} else if (info.getNo().equals("2")) {
			holder.ranking_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
		} else if (info.getNo().equals("3")) {
			holder.ranking_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
		} else {
			holder.ranking_num.setBackgroundColor(Color.parseColor("#6e6e6e"));
		}

		String detailText = null;
		String data;
		DecimalFormat df2 = RecordLogic.numFormat1;
		// A type matching no branch (for example 5) leaves detailText null, so the detail view is
		// blank. data_type then keeps the text from the recycled row.
		if (type == 2) { // 总时长
			data = info.getTime();
			holder.data_type.setText(R.string.record_report_time_all);
			if (!StringUtils.isEmpty(data)) {
				detailText = DateUtil.getTotalTime(data);
			} else {
				detailText = "0.0";
			}
		} else if (type == 1) {
			// 总里程
			data = info.getTrip();
			holder.data_type.setText(R.string.total_mileage);

			// Null, empty and the literal text "null" fall back to 0.0. Other non-numeric text
			// makes parseDouble throw.
			if (data == null || data.equals("null") || data.isEmpty()) {
				detailText = String.valueOf(0.0);
			} else {
				// Adds one comma after the thousands digits. For example, 12345.6 gives mileages
				// 12345, and 12345 / 1000 = 12 has two digits, so the comma goes at index 2:
				// "12,345…" plus the mile unit. Only one comma is ever added, so 1234567 becomes
				// "1234,567…". This relies on df2 giving ungrouped digits that start the string.
				int mileages = (int) Double.parseDouble(data);
				String mileage = df2.format(Float.valueOf(data));
				if (mileages >= 1000) {
					// 在千位处插入逗号
					detailText = new StringBuilder().append(mileage).insert(String.valueOf(mileages / 1000).length(), ",").toString()
							+ UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
				} else {
					detailText = mileage + UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
				}
			}

			// 平均车速
		} else if (type == 3) {
			data = info.getSpeed();
			holder.data_type.setText(R.string.group_car_avg_speed);
			if (!StringUtils.isEmpty(data)) {
				detailText = UnitUtils.speedVolumeConversion(data, true);
			} else {
				detailText = "0.0";
			}
		} else if (type == 6) {
			// 活跃度
			data = info.getActive() + "";
			holder.data_type.setText(R.string.group_car_activity);
			if (!StringUtils.isEmpty(data)) {
				detailText = RecordLogic.num2Format.format(Float.valueOf(data));
			} else {
				detailText = "0.0";
			}
		} else if (type == 4) {
			// 车辆红额度
			data = info.getAm() + "";
			holder.data_type.setText(R.string.group_record_report_miles_total_red);
			if (!StringUtils.isEmpty(data)) {
				// Drops the fraction and adds a leading space, so "12.7" shows as " 12".
				detailText = String.format("%s%s", " ", (int) Float.parseFloat(data) + "");
			} else {
				detailText = "0.0";
			}
		} else if (type == 7) {
			// 好评率
			data = info.getGoodRate();
			holder.data_type.setText(R.string.group_avg_good);
			if (!StringUtils.isEmpty(data)) {
				// The rate is formatted with df2 and a percent sign is added; for empty input the
				// fallback has no percent sign.
				detailText = String.format("%s%s", df2.format(Float.valueOf(data)), "%");
			} else {
				detailText = "0.0";
			}
		} else if (type == 8) {
			// 车辆红额度均值
			data = info.getAvgAm();
			holder.data_type.setText(R.string.car_avg_red_amount);
			if (!StringUtils.isEmpty(data)) {
				// Drops the fraction; the empty fallback here is "0", not "0.0" as in the other
				// branches.
				detailText = (int) Float.parseFloat(data) + "";
			} else {
				detailText = "0";
			}
		} else if (type == 10) {
			// 平均里程
			data = info.getAvgTrip();
			holder.data_type.setText(R.string.group_avg_mile);
			if (data == null || data.equals("null") || data.isEmpty()) {
				detailText = String.valueOf(0.0);
			} else {
				// Same single-comma rule as the total mileage branch above.
				int mileages = (int) Double.parseDouble(data);
				String mileage = df2.format(Float.valueOf(data));
				if (mileages >= 1000) {
					detailText = new StringBuilder().append(mileage).insert(String.valueOf(mileages / 1000).length(), ",").toString()
							+ UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
				} else {
					detailText = mileage + UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
				}
			}
		} else if (type == 9) {
			// 平均时长
			data = info.getAvgTime();
			holder.data_type.setText(R.string.group_avg_time);
			if (!StringUtils.isEmpty(data)) {
				detailText = DateUtil.getTotalTime(data);
			} else {
				detailText = "0.0";
			}
		}

		// Group levels "1" to "3" show their label and any other value hides it. A null type
		// throws at equals.
		if (info.getType().equals("1")) {
			holder.group_label.setVisibility(View.VISIBLE);
			holder.group_label.setText(context.getResources().getString(R.string.group_level_one));
		} else if (info.getType().equals("2")) {
			holder.group_label.setVisibility(View.VISIBLE);
			holder.group_label.setText(context.getResources().getString(R.string.group_level_two));
		} else if (info.getType().equals("3")) {
			holder.group_label.setVisibility(View.VISIBLE);
			holder.group_label.setText(context.getResources().getString(R.string.group_level_three));
		} else {
			holder.group_label.setVisibility(View.GONE);
		}
		holder.data_detail.setText(detailText);

		// When the group info is null, the head image, name, classify and member count keep
		// whatever the recycled row last showed.
		final BaseGroupInfo entity = info.getGroup_info();
		if (entity != null) {
			// The thumbnail is only tried when a URL exists. A null URL shows the default head
			// even if a thumbnail is set.
			if (entity.getUrl() != null) {
				if (entity.getThumb() != null) {
					mBitmap.display(holder.g_head, entity.getThumb(), headConfig);
				} else {
					mBitmap.display(holder.g_head, entity.getUrl(), headConfig);
				}
			} else {
				holder.g_head.setImageResource(R.drawable.group_default_head);
			}
			if (entity.getName() != null) {
				holder.group_name.setText(entity.getName());
			} else {
				holder.group_name.setText("");
			}
			if (!StringUtils.isEmpty(entity.getClassify())) {
				holder.group_classify.setVisibility(View.VISIBLE);
				holder.group_classify.setText(entity.getClassify());
			} else {
				holder.group_classify.setVisibility(View.GONE);
			}
			// Fills car_group_title with the member and car-share counts. It passes orangeColor
			// and the two counts as strings for the highlighted parts.
			holder.memberCount.setText(Utils.getColorSpannBuilder(orangeColor,
					String.format(context.getString(R.string.car_group_title), entity.getCount_menber(),
							entity.getCount_car_share()),
					String.valueOf(entity.getCount_menber()), String.valueOf(entity.getCount_car_share())));

		}

		holder.support_layout.setVisibility(View.VISIBLE);
		if (currentIndex == 0) {
			// 自有群点赞
			holder.support_img.setVisibility(View.VISIBLE);
			holder.support_count_txt.setText(info.getSupport_count() + "");

			// A supported row is made non-clickable so it cannot send a second request.
			if (info.isSupport()) { // 已支持
				holder.support_layout.setClickable(false);
				holder.support_img.setBackgroundResource(R.drawable.support);
			} else { // 未支持
				holder.support_layout.setClickable(true);
				holder.support_img.setBackgroundResource(R.drawable.no_support_selector);
				holder.support_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A user who is not logged in is sent to the login screen and no request
						// is made.
						if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
							context.startActivity(new Intent(context, LoginActivity.class));
							return;
						}
						if (isClick) {
							isClick = false;
							// Passes the whole list with this row's position, the stored dataTime
							// and the current type to the request.
							groupRankLogic.supportingGroup4You(list, position, dataTime, type);
						}
					}
				});
			}
		} else {
			// 其他群点赞（不能操作）
			holder.support_layout.setClickable(false);
			holder.support_count_txt.setText(String.valueOf(info.getSupport_count()));

			holder.support_img.setVisibility(View.VISIBLE);
			holder.support_img.setBackgroundResource(R.drawable.no_support);
		}
		return convertView;
	}
}
