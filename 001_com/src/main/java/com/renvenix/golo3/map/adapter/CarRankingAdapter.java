/*
 * Backs a ranking list of users and their cars, one row per entry, showing rank, name, optional
 * car code, a formatted statistic and, for car rankings, a support (like) count and button. The
 * host first picks the statistic with setDataType, then supplies rows through setList,
 * refreshData, addToTop or addToLast, each of which redraws the list. getView reads the flag and
 * dataType fields set by setDataType to choose the label and the formatting. Tapping a support
 * button sends the request through GroupRankRequest and locks further taps until the host calls
 * setClick(true). Tapping an avatar opens login, a chat, or the user's own information screen,
 * depending on who is logged in.
 */
package com.renvenix.golo3.map.adapter;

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
import com.renvenix.golo3.business.im.discover.cargroup.GroupRankRequest;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.model.RankInfo;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * List adapter whose rows are laid out from map_record_rank_item and reused through ViewHolder
 * tags.
 */
public class CarRankingAdapter extends BaseAdapter {
    /**
     * 数据列表
     */
    private List<RankInfo> list = new ArrayList<RankInfo>();
    /**
     * 上下文
     */
    private Context context;
    /**
     * Passed unchanged with each support request so the server call refers to the same ranking
     * period.
     */
    private String dataTime;
    /**
     * 布局填充器
     */
    private LayoutInflater mInflater;
    private FinalBitmap mBitmap;
    /**
     * Shared request object, obtained once per adapter, that sends support requests for car
     * rankings.
     */
    private GroupRankRequest groupRankLogic;
    /**
     * Only index 0 lets the user give support; any other value shows counts read-only.
     */
    private int currentIndex = 0;
    /**
     * Either "group" or "car"; getView calls equals on it, so setDataType must run before the
     * first row is drawn.
     */
    private String flag;
    /**
     * Raw ranking type code as given to setDataType, forwarded with support requests.
     */
    private int querty;
    /**
     * Internal statistic code read by getView: 0 mileage, 1 time, 2 fuel, 3 trips, 4 speed, 5
     * activity, 6 good rate.
     */
    private int dataType;
    /**
     * Tap lock for support requests: cleared when a request is sent, restored only through
     * setClick.
     */
    private boolean isClick = true;

    /**
     * Leaves currentIndex at 0, so support buttons stay active for car rankings.
     */
    public CarRankingAdapter(Context context, FinalBitmap finalBitmap) {
        this.context = context;
        this.mBitmap = finalBitmap;
        groupRankLogic = GroupRankRequest.getInstance(context);
        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Use this form to pass a tab index; a non-zero index makes support counts display-only.
     */
    public CarRankingAdapter(Context context, FinalBitmap finalBitmap, int currentIndex) {
        this.context = context;
        this.mBitmap = finalBitmap;
        this.currentIndex = currentIndex;
        groupRankLogic = GroupRankRequest.getInstance(context);
        mInflater = LayoutInflater.from(this.context);
    }

    public FinalBitmap getFinalBitmap() {
        return mBitmap;
    }


    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    /**
     * The host calls this with true once a support request has finished, so the next tap is
     * accepted.
     */
    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    /**
     * Drops the first entry whose is_master is "1" from the caller's own list before copying the
     * rest in; breaking right after the removal stops the for-each loop before its iterator can
     * see the changed list.
     */
    public void setList(List<RankInfo> list) {
        if (list != null) {
            for (RankInfo info : list) {
                if (info.getIs_master().equals("1")) {
                    list.remove(info);
                    break;
                }
            }
        }
        // The adapter's list is cleared and refilled rather than replaced, so a null argument just
        // empties it.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setList, keeps a reference to the caller's list itself and does no master filtering;
     * null or empty input becomes a new empty list.
     */
    public void refreshData(List<RankInfo> rankList) {
        if (rankList != null && !rankList.isEmpty()) {
            this.list = rankList;
        } else {
            this.list = new ArrayList<RankInfo>();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of results to the rows already shown.
     */
    public void addToLast(List<RankInfo> arrayList) {
        this.list.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with the given list, keeping the adapter's own list object.
     */
    public void addToTop(List<RankInfo> arrayList) {
        this.list.clear();
        this.list.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Maps the ranking type to the data type shown in each row.
     * "group" rankings use their own type codes; other rankings fall back to average fuel.
     *
     * @param type ranking type code
     * @param flag "group" for group rankings, "car" for car rankings
     */
    public void setDataType(int type, String flag) {
        this.querty = type;
        this.flag = flag;
        // Group codes are powers of two; an unlisted group code has no default and leaves dataType
        // at its previous value.
        if (flag.equals("group")) {
            switch (type) {
                case 2: // 总里程
                    dataType = 0;
                    break;
                case 4: // 总时间
                    dataType = 1;
                    break;
                case 8: // 平均油耗
                    dataType = 2;
                    break;
                case 16: // 平均车速
                    dataType = 4;
                    break;
                case 32: // 行程数
                    dataType = 3;
                    break;
                case 64: // 良好率
                    dataType = 6;
                    break;
                case 128: // 活跃度
                    dataType = 5;
                    break;
            }
        } else {
            // Car rankings use small sequential codes, and any code not listed falls back to
            // average fuel (2).
            switch (type) {
                case 4: // 平均油耗
                    dataType = 2;
                    break;
                case 5: // 总时间
                    dataType = 1;
                    break;
                case 6: // 总里程
                    dataType = 0;
                    break;
                case 10: // 行程数
                    dataType = 3;
                    break;
                case 11: // 平均车速
                    dataType = 4;
                    break;
                case 12: // 活跃度
                    dataType = 5;
                    break;
                case 13: // 良好率
                    dataType = 6;
                    break;
                default:
                    dataType = 2;
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null, so the view shows no rows instead of failing.
        return this.list == null ? 0 : this.list.size();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row: reuses or inflates the view, fills the text, formats the statistic for
     * dataType, then wires the avatar and support taps for this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final RankInfo info = list.get(position);
        // The view is inflated only when no recycled view is given; the holder stored as its tag
        // saves repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.map_record_rank_item, null);
            viewHolder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewHolder.u_head = (ImageView) convertView
                    .findViewById(R.id.head_view);
            viewHolder.support_img = (ImageView) convertView
                    .findViewById(R.id.support_img);
            viewHolder.support_count_txt = (TextView) convertView
                    .findViewById(R.id.support_count_txt);
            viewHolder.car_ranking_num = (TextView) convertView
                    .findViewById(R.id.rank_num);
            viewHolder.data_type = (TextView) convertView
                    .findViewById(R.id.rank_type);
            viewHolder.data_detail = (TextView) convertView
                    .findViewById(R.id.rank_detail);
            viewHolder.car_auto_code = (TextView) convertView
                    .findViewById(R.id.car_auto_code);
            viewHolder.support_layout = convertView.findViewById(R.id.support_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getRank is compared with equals below, so each entry is expected to carry a non-null
        // rank string.
        viewHolder.user_name.setText(info.getNick_name());
        viewHolder.car_ranking_num.setText(info.getRank());
        if (!StringUtils.isEmpty(info.getAuto_code())) {
            viewHolder.car_auto_code.setVisibility(View.VISIBLE);
            viewHolder.car_auto_code.setText(info.getAuto_code());
        } else {
            viewHolder.car_auto_code.setVisibility(View.GONE);
        }
        // Ranks "1", "2" and "3" get the same highlight background, every other rank the grey one.
        if (info.getRank().equals("1")) {
            viewHolder.car_ranking_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
        } else if (info.getRank().equals("2")) {
            viewHolder.car_ranking_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
        } else if (info.getRank().equals("3")) {
            viewHolder.car_ranking_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
        } else {
            viewHolder.car_ranking_num.setBackgroundColor(Color.parseColor("#6e6e6e"));
        }
        String dt = null;
        // One shared number format from RecordLogic is used for mileage, activity and good rate.
        DecimalFormat df2 = RecordLogic.numFormat1;
        String data = info.getData();
        // 下面开始处理数据类型
        if (dataType == 2) {
            viewHolder.data_type.setText(R.string.map_trip_avg_fuel);
            if (data != null && !data.equals("null")) {
                dt = UnitUtils.consumeVolumeConversion(info.getData(), true);
            } else {
                // String.valueOf(0.00) yields "0.0", the same text used for the other missing
                // values.
                dt = String.valueOf(0.00);
            }
        } else if (dataType == 1) {
            viewHolder.data_type.setText(R.string.trip_total_time);
            if (data != null && !data.equals("null")) {
                dt = DateUtil.getTotalTime(data);
            } else {
                dt = "0.0";
            }
        } else if (dataType == 0) {
            viewHolder.data_type.setText(R.string.total_mileage);
            if (data != null && !data.equals("null")) {
                // The whole part of the distance decides whether a thousands separator is needed.
                int totalDistance = (int) Double.parseDouble(info.getData());
                String dd = df2.format(Float.valueOf(info.getData()));
                if (totalDistance >= 1000) {
                    StringBuilder sb = new StringBuilder(dd);
                    String ds = String.valueOf(totalDistance / 1000);
                    // The comma goes after as many characters as the thousands part has digits:
                    // for 12345 km, ds is "12", so the comma lands at index 2 of the formatted
                    // text.
                    sb.insert(ds.length(), ",");
                    dt = sb.toString() + UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
                } else {
                    dt = dd + UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
                }
            } else {
                dt = String.valueOf(0.00);
            }
        } else if (dataType == 3) {
            viewHolder.data_type.setText(R.string.trip_amount);
            // Trip count is shown as the raw string, with "0" for an empty value.
            if (StringUtils.isEmpty(data)) {
                dt = "0";
            } else {
                dt = data;
            }
        } else if (dataType == 4) {
            viewHolder.data_type.setText(R.string.map_trip_avg_speed);
            if (data != null && !data.equals("null")) {
                dt = UnitUtils.speedVolumeConversion(data, true);
            } else {
                dt = "0.0";
            }
        } else if (dataType == 5) {
            viewHolder.data_type.setText(R.string.group_car_activity);
            if (data != null && !data.equals("null")) {
                dt = df2.format(Float.valueOf(data));
            } else {
                dt = "0.0";
            }
        } else if (dataType == 6) {
            viewHolder.data_type.setText(R.string.record_report_mile_good);
            if (data != null && !data.equals("null")) {
                // Values above 100 are capped, so 120 shows as the formatted 100 followed by "%".
                dt = df2.format(Float.valueOf(data) >= 100 ? 100 : Float.valueOf(data)) + "%";
            } else {
                dt = "0.0";
            }
        }
        viewHolder.data_detail.setText(dt);

        // The same default head drawable is given both while loading and if loading fails.
        mBitmap.display(viewHolder.u_head, info.getThumb(), context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head),
                context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
        // A new listener is set on every bind, so a recycled row always acts for its current
        // entry.
        viewHolder.u_head.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    String loginUid = info.getUser_id();

                    // Signed-in state alone is not enough: without a stored user id, or without an
                    // id on the entry, login is opened again.
                    if (ApplicationConfig.getUserId() == null
                            || ApplicationConfig.getUserId().isEmpty()
                            || loginUid == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Tapping someone else's avatar opens a single chat with them; tapping
                        // your own opens your information screen.
                        if (!ApplicationConfig.getUserId().equals(loginUid)) {
                            // Any open chat screen is closed first so that only one
                            // MessageActivity is on the stack.
                            if (MessageActivity.activity != null) {
                                GoloActivityManager.create().finishActivity(MessageActivity.activity);
                            }
                            Intent in = new Intent(context, MessageActivity.class);
                            ChatRoom chatRoom = new ChatRoom(loginUid, info.getNick_name(), MessageParameters.Type.single);
                            in.putExtra("ChatRoom", chatRoom);
                            in.putExtra("Roles", info.getRoles());
                            context.startActivity(in);
                        } else {
                            Intent in = new Intent(context, InformationAty.class);
                            in.putExtra("INFOMATION_SKIP_TYPE_KEY", "0");
                            context.startActivity(in);
                        }
                    }
                }
            }
        });
        // Support controls exist only for car rankings; group rows hide the whole support area.
        if (flag.equals("car")) {
            viewHolder.support_layout.setVisibility(View.VISIBLE);
            // Only the first tab shows an active button; other tabs show the count with a fixed
            // inactive icon.
            if (currentIndex == 0) {
                viewHolder.support_count_txt.setText(info.getSupport_count() + "");
                viewHolder.support_img.setVisibility(View.VISIBLE);
                // An entry the user has already supported shows the support icon and takes no
                // taps.
                if (info.isSupport()) {
                    viewHolder.support_layout.setClickable(false);
                    viewHolder.support_img.setBackgroundResource(R.drawable.support);
                } else {
                    viewHolder.support_layout.setClickable(true);
                    viewHolder.support_img.setBackgroundResource(R.drawable.no_support_selector);
                    // Users cannot support their own entry, so the button is disabled when the
                    // entry's id equals the logged-in id.
                    if (Singlton.getInstance(UserInfoManager.class).checkIsLogin() && Singlton.getInstance(UserInfoManager.class).getUserId().equals(info.getUser_id())) {
                        viewHolder.support_layout.setClickable(false);
                        viewHolder.support_img.setBackgroundResource(R.drawable.no_support);
                    } else {
                        viewHolder.support_layout
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                                            context.startActivity(new Intent(context, LoginActivity.class));
                                        } else {
                                            // Dropping taps while isClick is false stops a second
                                            // support request for the same entry before the first
                                            // has ended.
                                            if (isClick) {
                                                isClick = false;
                                                // Gets the whole list and the position, together
                                                // with the period and ranking code, so the request
                                                // can update the tapped entry.
                                                groupRankLogic.supporting4You(
                                                        list, position, dataTime, querty);
                                            }
                                        }
                                    }
                                });
                    }
                }
            } else {
                // Read-only display for tabs other than the first one.
                viewHolder.support_layout.setClickable(false);
                viewHolder.support_count_txt.setText(String.valueOf(info.getSupport_count()));
                viewHolder.support_img.setVisibility(View.VISIBLE);
                viewHolder.support_img.setBackgroundResource(R.drawable.no_support);
            }

        } else {
            viewHolder.support_layout.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Holds the row's child views so each row looks them up only once, when it is first inflated.
     */
    class ViewHolder {
        ImageView u_head, support_img;
        TextView user_name, support_count_txt, car_ranking_num, data_type, data_detail, car_auto_code;
        View support_layout;
    }
}
