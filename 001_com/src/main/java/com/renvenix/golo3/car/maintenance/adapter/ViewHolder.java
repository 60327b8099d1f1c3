/*
 * Holds the child views of one row of a maintenance list: price and fee fields, status, avatar,
 * brand and voice images, time, location, distance and user text, and the remark, item, comment
 * and detail sections, so each row's views are looked up once and reused when the row is recycled.
 */
package com.renvenix.golo3.car.maintenance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	TextView item_price;
	TextView work_price;
	TextView total_price;
	TextView other_price;
	ImageView img_solved;
	TextView maintain_hongbao;
	RelativeLayout showImageLayout;
	TextView exceptionTvw;
	TextView maintainItemTvw;
	TextView replayTvw;
	TextView checkPeopTvw;
	TextView mark;
	TextView timeText;
	TextView text_voice;
	TextView time_day_text;
	TextView myLocationText;
	TextView distance_tvw;
	TextView reportLinkText;
	TextView userNameText;
	TextView commentExpandText;// 点评展开文字展示
	ImageView userHeadImage;// 用户头像
	ImageView golo_checked;
	ImageView voice_img;
	LinearLayout mark_layout;// 备注
	LinearLayout layout_vehicleBrand_and_serviceType;// 项目
	LinearLayout commentLayout;// 点评
	LinearLayout enquiry_layout;
	RelativeLayout rlMaintenanceDetail;// 维护详情
	RelativeLayout voice_descrip_lyt;
	View lineView;
	ImageView carBrandImage;
	ImageView head_image_left_top;
}
