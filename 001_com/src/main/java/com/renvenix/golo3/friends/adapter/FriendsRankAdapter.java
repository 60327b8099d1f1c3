/*
 * Binds one ranking row per user: nick name, rank badge, a metric label with its value, a head
 * image and a car image, and in "car" mode a like counter with a like button. Callers should call
 * setDataType first, because getView reads flag and dataType on every row and calls equals on
 * flag. Rows come in through setList, refreshData, addToLast or addToTop, and each of these ends
 * by notifying the view. Tapping a head opens a single chat with that user, or the own profile
 * page for the own row. Tapping like sends one request through the shared GroupRankRequest, gated
 * by isClick, which the caller re-arms with setClick.
 */
package com.renvenix.golo3.friends.adapter;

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
import com.renvenix.golo3.interfaces.im.friends.model.FriendsRankEntity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class FriendsRankAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and start activities from the click listeners.
     */
    private Context context;

    /**
     * Image loader supplied by the caller, used for head and car images and handed back by
     * getFinalBitmap.
     */
    private FinalBitmap mBitmap;

    private LayoutInflater mInflater;

    /**
     * Rows backing the adapter. refreshData can replace this with the caller's own list object, so
     * later addToLast or clearList calls then change that list.
     */
    private List<FriendsRankEntity> list = new ArrayList<FriendsRankEntity>();

    /**
     * Shared request object from getInstance. Like taps are sent through it.
     */
    private GroupRankRequest groupRankLogic;

    /**
     * Raw query code from setDataType, passed unchanged to supportingforYou.
     */
    private int querty;

    /**
     * Only 0 lets a row be liked. Any other value shows the disabled like icon on every row.
     */
    private int currentIndex = 0;
    /**
     * Metric index 0–6 derived in setDataType. It picks the label text and the value formatting in
     * getView.
     */
    private int dataType;

    /**
     * One-shot gate shared by all rows: the first like tap clears it, and later taps do nothing
     * until setClick(true).
     */
    private boolean isClick = true;

    /**
     * "group" selects the power-of-two code table in setDataType, and "car" shows the like section
     * in getView.
     */
    private String flag;
	private String dataTime;

    /**
     * currentIndex keeps its default 0 here, so liking is enabled.
     */
    public FriendsRankAdapter(Context context, FinalBitmap mBitmap) {
        this.context = context;
        this.mBitmap = mBitmap;
        groupRankLogic = GroupRankRequest.getInstance(context);
        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Same as the two-argument constructor, plus a tab index that decides whether rows can be
     * liked.
     */
    public FriendsRankAdapter(Context context, FinalBitmap mBitmap,
			int currentIndex) {
		this.context = context;
		this.mBitmap = mBitmap;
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
     * Lets the caller re-open the like gate after a request has been handled.
     */
    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    /**
     * Removes the first entry whose ismyself is true from the caller's list itself, then copies
     * the rest. The break right after remove stops the loop before the iterator moves on over the
     * changed list. Example: [A, me, B] is shown as [A, B], and the caller's list is also left as
     * [A, B]. A null list just empties the adapter.
     */
    public void setList(List<FriendsRankEntity> list) {
        if (list != null) {
            for (FriendsRankEntity data : list) {
                if (data.ismyself()) {
                    list.remove(data);
                    break;
                }
            }
        }

        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setList, this keeps the own entry and stores the caller's list by reference, not a
     * copy. A null or empty list is replaced by a new empty list.
     */
    public void refreshData(List<FriendsRankEntity> list) {
        if (list != null && !list.isEmpty()) {
            this.list = list;
        } else {
            this.list = new ArrayList<FriendsRankEntity>();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows. A null argument makes addAll throw.
     */
    public void addToLast(List<FriendsRankEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the current rows and copies the given rows in their place, so nothing already shown
     * is kept.
     */
    public void addToTop(List<FriendsRankEntity> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Maps the query code to dataType. In "group" mode codes are single bits: 2, 4, 8, 16, 32, 64
     * and 128. Any other flag uses small codes: 1 to 5, 12 and 13. Example: flag "group" with
     * querty 16 gives dataType 4, the average-speed label, while the same 16 in the other mode
     * matches no case and falls to 2.
     */
    public void setDataType(int querty, String flag) {
        this.querty = querty;
        this.flag = flag;
        if (flag.equals("group")) {
            switch (querty) {
                case 2:
                    this.dataType = 0;// 里程
                    break;
                case 4:
                    this.dataType = 1;// 时间
                    break;
                case 8:
                    this.dataType = 2;// 油耗
                    break;
                case 16:
                    this.dataType = 4;// 平均时速
                    break;
                case 32:
                    this.dataType = 3;// 加速操作
                    break;
                case 64:
                    this.dataType = 6;// 路程完整率
                    break;
                case 128:
                    this.dataType = 5;// 组内活跃度
                    break;
                // An unknown group code leaves dataType at whatever it was before.
                default:
                    break;
            }
        } else {
            switch (querty) {
                case 1:
                    this.dataType = 0;// 里程
                    break;
                case 2:
                    this.dataType = 1;// 时间
                    break;
                case 3:
                    this.dataType = 2;// 油耗
                    break;
                case 4:
                    this.dataType = 3;// 加速操作
                    break;
                case 5:
                    this.dataType = 4;// 平均时速
                    break;
                case 12:
                    this.dataType = 5;// 活跃度
                    break;
                case 13:
                    this.dataType = 6;// 路程完整率
                    break;
                default:
                    // Outside group mode, unknown codes fall back to the fuel metric.
                    this.dataType = 2;
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        // Guards against a null list, although every setter here leaves list non-null.
        return list == null ? 0 : list.size();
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
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Inflating and findViewById run only for a new row, and the holder is
        // kept in the view's tag.
        ViewHolder holder = null;
        // The entity is read before the holder work because both branches need it later.
        final FriendsRankEntity info = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.friends_ranking_item_layout, null);
            holder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.u_head = (ImageView) convertView.findViewById(R.id.head_view);
            holder.car_head = (ImageView) convertView.findViewById(R.id.car_icon);
            holder.support_img = (ImageView) convertView.findViewById(R.id.support_img);
            holder.support_count_txt = (TextView) convertView.findViewById(R.id.support_count_txt);
            holder.car_ranking_num = (TextView) convertView
                    .findViewById(R.id.rank_num);
            holder.data_type = (TextView) convertView
                    .findViewById(R.id.rank_type);
            holder.data_detail = (TextView) convertView
                    .findViewById(R.id.rank_detail);
            holder.car_auto_code = (TextView) convertView
                    .findViewById(R.id.car_auto_code);
            holder.support_layout = convertView.findViewById(R.id.support_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.user_name.setText(info.getNick_name());
        // Ranks are compared as text. "1", "2" and "3" get the highlight background and every
        // other rank gets the neutral one, so getRank must not return null.
        holder.car_ranking_num.setText(info.getRank());
        // Hidden on every row, including recycled ones.
        holder.car_auto_code.setVisibility(View.GONE);
        if (info.getRank().equals("1")) {
            holder.car_ranking_num.setBackgroundColor(Color
                    .parseColor("#fe6e0e"));
        } else if (info.getRank().equals("2")) {
            holder.car_ranking_num.setBackgroundColor(Color
                    .parseColor("#fe6e0e"));
        } else if (info.getRank().equals("3")) {
            holder.car_ranking_num.setBackgroundColor(Color
                    .parseColor("#fe6e0e"));
        } else {
            holder.car_ranking_num.setBackgroundColor(Color
                    .parseColor("#6e6e6e"));
        }
        // If dataType is outside 0–6, str stays null and setText(null) leaves the detail empty.
        String str = null;
        // Shared number format, used only for the completeness percentage below.
        DecimalFormat df2 = RecordLogic.numFormat1;
        String str_car_data = info.getStr_car_data();
		if (dataType == 2) {
			holder.data_type.setText(R.string.map_trip_avg_fuel);
			// The value may arrive as null or as the text "null". Both show 0.0.
			if (str_car_data != null && !str_car_data.equals("null")) {
				str = str_car_data;
			} else {
				str = String.valueOf(0.0);
			}
		} else if (dataType == 1) {
			holder.data_type.setText(R.string.friends_car_trip_time);
			if (str_car_data != null && !str_car_data.equals("null")) {
				str = str_car_data;
			} else {
				str = 0.0 + "";
			}
		} else if (dataType == 0) {
			holder.data_type.setText(R.string.friends_car_trip_mile);
			if (str_car_data != null && !str_car_data.equals("null")) {
				str = str_car_data;
			} else {
				str = String.valueOf(0.0);
			}
		} else if (dataType == 3) {
			holder.data_type.setText(R.string.friends_car_trip_red);
			if (str_car_data != null && !str_car_data.equals("null")) {
				str = str_car_data;
			} else {
				str = 0.0 + "";
			}
		} else if (dataType == 4) {
			holder.data_type.setText(R.string.map_trip_avg_speed);
			if (str_car_data != null && !str_car_data.equals("null")) {
				str = str_car_data;
			} else {
				str = 0.0 + "";
			}
		} else if (dataType == 5) {
			holder.data_type.setText(R.string.group_car_activity);
			if (str_car_data != null && !str_car_data.equals("null")) {
				str = str_car_data;
			} else {
				str = 0.0 + "";
			}
		} else if (dataType == 6) {
			holder.data_type.setText(R.string.record_report_mile_good);
			if (str_car_data != null && !str_car_data.equals("null")) {
				// The completeness rate is capped at 100, formatted with numFormat1 and given a
				// "%". Example: "105.2" becomes the format of 100 plus "%". Text that is not a
				// number makes Float.valueOf throw NumberFormatException.
				str = df2.format((Float.valueOf(str_car_data) >= 100) ? 100
						: Float.valueOf(str_car_data)) + "%";
			} else {
				// This fallback has no percent sign, unlike a real value.
				str = 0.0 + "";
			}
        }

        holder.data_detail.setText(str);
        // The same default head is used while loading and when loading fails.
        mBitmap.display(holder.u_head, info.getFace_url(), context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head),
        		context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
        // Set again on every bind so the listener captures this row's entity, not the one a
        // recycled view last showed.
        holder.u_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login screen instead.
                if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                    context.startActivity(new Intent(context,
                            LoginActivity.class));
                } else {
                    String loginUid = info.getUser_id();
                    // If either id is null, the tap does nothing.
                    if (null != ApplicationConfig.getUserId() && null != loginUid) {
                        if (!ApplicationConfig.getUserId().equals(loginUid)) {
                            // An already open chat screen, reached through its static field, is
                            // finished before the new chat starts.
                            if (MessageActivity.activity != null) {
                                GoloActivityManager.create().finishActivity(
                                        MessageActivity.activity);
                            }
                            Intent intent = new Intent(context,
                                    MessageActivity.class);
                            ChatRoom chatRoom = new ChatRoom(loginUid,
                                    info.getNick_name(), MessageParameters.Type.single);
                            intent.putExtra("ChatRoom", chatRoom);
                            intent.putExtra("Roles", info.getRoles());
                            context.startActivity(intent);
                        } else {
                            // Tapping one's own head opens the own information page, not a chat.
                            Intent informationIntent = new Intent(context, InformationAty.class);
                            informationIntent.putExtra("INFOMATION_SKIP_TYPE_KEY", "0");
                            context.startActivity(informationIntent);
                        }
                    }
                }
            }
        });
        // Made visible again because a recycled row may have hidden it.
        holder.car_head.setVisibility(View.VISIBLE);
        if (info.getCar_url() != null) {
            mBitmap.display(holder.car_head, info.getCar_url());
        } else {
            holder.car_head.setVisibility(View.GONE);
        }

        if (flag.equals("car")) {
            holder.support_layout.setVisibility(View.VISIBLE);
            // Adding "" turns the count into text, so a number is not taken as a string resource
            // id.
            holder.support_count_txt.setText("" + info.getCount());

            if (currentIndex == 0) {
                // Already liked: the row is not clickable and shows the liked icon.
                if (info.isILike()) {
                    holder.support_layout.setClickable(false);
                    holder.support_img
                            .setBackgroundResource(R.drawable.support);
                } else {
                    holder.support_layout.setClickable(true);
                    holder.support_img
                            .setBackgroundResource(R.drawable.no_support_selector);

                    // The logged-in user's own row can't be liked: it shows the plain disabled
                    // icon.
                    if (Singlton.getInstance(UserInfoManager.class)
                            .checkIsLogin()
                            && Singlton.getInstance(UserInfoManager.class)
                                    .getUserId().equals(info.getUser_id())) {
                        holder.support_layout.setClickable(false);
                        holder.support_img
                                .setBackgroundResource(R.drawable.no_support);
                    } else {
                        holder.support_layout
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (!Singlton.getInstance(
                                                UserInfoManager.class)
                                                .checkIsLogin()) {
                                            context.startActivity(new Intent(
                                                    context,
                                                    LoginActivity.class));
                                        } else {
                                            // Only the first tap after the gate opens sends a
                                            // request. The gate is shared, so liking one row
                                            // blocks every other row until setClick(true).
                                            if (isClick) {
                                                isClick = false;
                                                Date dt = new Date();
                                                // Today's date as a four-digit year, two-digit month
                                                // and two-digit day joined by hyphens.
                                                SimpleDateFormat matter1 = new SimpleDateFormat(
                                                        "yyyy-MM-dd");
                                                // Receives the adapter's own list, the tapped
                                                // position, today's date and the raw query code.
                                                groupRankLogic
                                                        .supportingforYou(
                                                                list,
                                                                position,
                                                                matter1.format(dt),
                                                                querty);
                                            }
                                        }
                                    }
                                });
                    }
                }
            } else {
                // On tabs other than index 0, every row shows the disabled like icon.
                holder.support_layout.setClickable(false);
                holder.support_img.setBackgroundResource(R.drawable.no_support);
            }
		} else {
			// Any flag other than "car" hides the whole like section.
			holder.support_layout.setVisibility(View.GONE);
		}
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView user_name, car_auto_code, car_ranking_num, data_type, data_detail, support_count_txt;
        ImageView u_head, car_head, support_img;
        View support_layout;
    }

}
