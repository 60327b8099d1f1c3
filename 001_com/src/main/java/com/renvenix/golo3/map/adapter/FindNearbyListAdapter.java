/*
 * Binds a list of nearby entries to list rows, using one display mode chosen by an integer type.
 * setData or setEmergencyData replaces the backing list and the mode, then refreshes the list.
 * getView reuses or inflates a row and hides both the user section and the shop section. It then
 * resets the nickname padding, shows one section based on type, and fills it through setComm,
 * setSex and setCarLogo. The mode applies to every row at once, so it must be passed together with
 * the data. Every element is cast to LBSNearByUserInfo in getView, so the entries passed to
 * setData must be of that class.
 */
package com.renvenix.golo3.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *<p>
 * 类介绍：附近页面 适配器
 *</p>
 */
public class FindNearbyListAdapter extends BaseAdapter {

    /**
     * Backing list that getCount, getItem and getView all read. setData and setEmergencyData clear
     * and refill this list, while setLbsNearByUserInfos swaps the reference itself.
     */
    private List<Object> lbsNearByUserInfos = new ArrayList<Object>();
    private Context mContext;
    /**
     * Mode used for every row. getView handles 0 through 5 and 7, and any other value leaves a row
     * with both the user and shop sections hidden.
     */
    private int type = 0;
    private LayoutInflater inflater = null;
    private Resources resources;
    /**
     * Loader for user heads and car-series logos in setComm and setCarLogo. Shop and emergency
     * heads are loaded through the application-wide FinalBitmap instead.
     */
    private FinalBitmap bitmapUtils;
    /**
     * Display options for head images. The default head serves as both the loading and the failure
     * drawable, so a placeholder shows while loading and after an error.
     */
    private BitmapDisplayConfig config;
    /**
     * Set from a primitive boolean in the constructor, so it is never null here. When true,
     * emergency rows (type 5) hide the technician status icon.
     */
    private Boolean is_not_show_tech_status;

    public FindNearbyListAdapter(Context context, boolean is_not_show_tech_status){
        this.is_not_show_tech_status = is_not_show_tech_status;
        this.mContext = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(mContext);
        bitmapUtils = new FinalBitmap(mContext);
        Drawable loadDrawable = resources.getDrawable(R.drawable.square_default_head);
        config = new BitmapDisplayConfig();
        config.setLoadingDrawable(loadDrawable);
        config.setLoadfailDrawable(loadDrawable);
    }

    /**
     * Clears before adding, so passing the list returned by getLbsNearByUserInfos leaves the
     * adapter empty. A null argument throws at addAll after the old rows are already cleared.
     */
    public void setData(List<Object> lbsNearByUserInfos,int type) {
        this.lbsNearByUserInfos.clear();
        this.type = type;
        this.lbsNearByUserInfos.addAll(lbsNearByUserInfos);
        notifyDataSetChanged();
    }

    /**
     * Same replace-and-notify steps as setData, but it accepts a typed list of LBSNearByUserInfo.
     */
    public void setEmergencyData(List<LBSNearByUserInfo> lbsNearByUserInfos,int type) {
        this.lbsNearByUserInfos.clear();
        this.type = type;
        this.lbsNearByUserInfos.addAll(lbsNearByUserInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lbsNearByUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return lbsNearByUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row layout's root layout parameters are not
            // applied from the list.
            convertView = inflater.inflate(com.renvenix.oversea.golo3.R.layout.find_nearby_list_item, null);
            holder = new ViewHolder();
            holder.golos = (RelativeLayout) convertView.findViewById(com.renvenix.oversea.golo3.R.id.golos);
            holder.imgview_head = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.imgview_head);
            holder.img_sex = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.img_sex);
            holder.img_sex2 = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.img_sex2);
            holder.img_car_logo = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.img_car_logo);
            holder.txt_user_nickname = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_user_nickname);
            holder.txt_signature = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_signature);
            holder.user_dis = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.user_dis);

            holder.shops = (RelativeLayout) convertView.findViewById(com.renvenix.oversea.golo3.R.id.shops);
            holder.imgview_shops_head = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.imgview_shops_head);
            holder.txt_shops_nickname = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_shops_nickname);
            holder.txt_shops_signature = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_shops_signature);
            holder.txt_shops_address = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_shops_address);
            holder.shops_dis = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.shops_dis);
            holder.shopShortDiv = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_divider_short);
            holder.shopLongDiv = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_divider_long);
            holder.phone = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.phone);
            //附近页面商户
            holder.shops_phone = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.shops_phone);
            holder.technicals_logo = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.technicals_logo);
            holder.technicals_status = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.img_tich_status);
            holder.nickLayout = (RelativeLayout) convertView.findViewById(com.renvenix.oversea.golo3.R.id.nick_layout);
            holder.txt_address = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_address);
            holder.tech_sign = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.tech_sign);

            // The holder is stored on the view so recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so the click listeners below dial the entry bound in this pass, not an
        // earlier one from a recycled view.
        final LBSNearByUserInfo userInfo = (LBSNearByUserInfo) lbsNearByUserInfos.get(position);

        // Recycled rows keep the visibility state of the mode and entry they last showed, so the
        // shared views are reset here before the switch turns on the parts each mode needs.
        holder.golos.setVisibility(View.GONE);
        holder.shops.setVisibility(View.GONE);
        holder.imgview_head.setVisibility(View.VISIBLE);
        holder.tech_sign.setVisibility(View.GONE);
        holder.img_sex2.setVisibility(View.GONE);
        holder.txt_address.setVisibility(View.GONE);
        // 默认右padding，为车系标识留出位置
        holder.txt_user_nickname.setPadding(0, 0, WindowUtils.dip2px(45), 0);
        switch (type) {
            //普通
            case 0: {
                holder.golos.setVisibility(View.VISIBLE);
                setComm(holder.imgview_head, holder.txt_user_nickname, holder.txt_signature, holder.user_dis, userInfo);
                setSex(holder.img_sex, userInfo, true);
                setCarLogo(holder.img_car_logo, holder.txt_user_nickname, userInfo);
            }
            break;
            //朋友圈
            case 1: {
                // Only the lowest bit of roles matters. For example, roles 3 gives 3 & 1 = 1 and
                // shows the technician logo, while roles 2 gives 0 and hides it.
                if ((userInfo.getRoles() & 1) == 1) {
                    //技师
                    holder.technicals_logo.setVisibility(View.VISIBLE);
                } else {
                    holder.technicals_logo.setVisibility(View.GONE);
                }
                holder.golos.setVisibility(View.VISIBLE);
                setComm(holder.imgview_head, holder.txt_user_nickname, holder.txt_signature, holder.user_dis, userInfo);
                setSex(holder.img_sex, userInfo, true);
                setCarLogo(holder.img_car_logo, holder.txt_user_nickname, userInfo);

            }
            break;
            //车系
            case 2: {
                holder.golos.setVisibility(View.VISIBLE);
                // Car-series mode skips setComm. The head is hidden, the nickname view shows the
                // series, and the signature view shows the nickname.
                holder.imgview_head.setVisibility(View.GONE);
                //车系
                holder.txt_user_nickname.setText(userInfo.getCar_series());
                //昵称
                holder.txt_signature.setText(userInfo.getNick_name());
                // img_sex is hidden and the second sex icon img_sex2 is shown instead, so the icon
                // appears in a different position in this mode.
                setSex(holder.img_sex, userInfo, false);
                setSex(holder.img_sex2, userInfo, true);
                // The distance is turned into a string by concatenation and then formatted by
                // UnitUtils.getDistance, the same way setComm does it.
                holder.user_dis.setText(UnitUtils.getDistance("" + userInfo.getDis()));
            }
            break;
            //圈子
            case 3: {
                holder.golos.setVisibility(View.VISIBLE);
                setComm(holder.imgview_head, holder.txt_user_nickname, holder.txt_signature, holder.user_dis, userInfo);
                setSex(holder.img_sex, userInfo, true);
                setCarLogo(holder.img_car_logo, holder.txt_user_nickname, userInfo);

            }
            break;
            //商家
            case 4: {
                holder.shops.setVisibility(View.VISIBLE);
                setComm(holder.imgview_shops_head, holder.txt_shops_nickname, holder.txt_shops_signature, holder.shops_dis, userInfo);
                // setComm has already loaded or set a head on this view, and this call starts a
                // second load of the raw face URL with the application's head display config.
                GoloApplication.getFinalBitmap().display(holder.imgview_shops_head, userInfo.getFace(), GoloApplication.getHeadBitmapDisplayConfig());
                // Only the last row gets the long divider. For example, with 5 shops, position 4
                // shows the long one and positions 0 to 3 show the short one.
                if (position == lbsNearByUserInfos.size() - 1) {
                    holder.shopShortDiv.setVisibility(View.GONE);
                    holder.shopLongDiv.setVisibility(View.VISIBLE);
                } else {
                    holder.shopShortDiv.setVisibility(View.VISIBLE);
                    holder.shopLongDiv.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(userInfo.getAddress())) {
                    holder.txt_shops_address.setVisibility(View.VISIBLE);
                    holder.txt_shops_address.setText(userInfo.getAddress());
                }else{
                    holder.txt_shops_address.setVisibility(View.GONE);
                }

                // The listener is reassigned on every bind, so a recycled row calls the phone
                // number of the shop it now shows.
                holder.shops_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_CALL dials directly and needs the CALL_PHONE permission. A null
                        // phone becomes the text "tel:null" through string concatenation.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userInfo.getPhone()));
                        mContext.startActivity(intent);
                    }
                });
            }
            break;

            // 急救
            case 5: {
                holder.golos.setVisibility(View.VISIBLE);
                holder.tech_sign.setVisibility(View.VISIBLE);
                setComm(holder.imgview_head, holder.txt_user_nickname, holder.txt_signature, holder.user_dis, userInfo);
                GoloApplication.getFinalBitmap().display(holder.imgview_head, userInfo.getFace(), GoloApplication.getHeadBitmapDisplayConfig());
                setSex(holder.img_sex, userInfo, true);
                // Status "1" picks the online icon and "2" picks the busy icon. Any other value,
                // including null, falls back to the offline icon.
                String status = userInfo.getStatus();
                int statusIconId;
                if (status != null && status.equals("1")) {
                    statusIconId = com.renvenix.oversea.golo3.R.drawable.technician_online;
                } else if (status != null && status.equals("2")) {
                    statusIconId = com.renvenix.oversea.golo3.R.drawable.technician_busy;
                } else {
                    statusIconId = com.renvenix.oversea.golo3.R.drawable.technician_offline;
                }

                if (is_not_show_tech_status) {
                    holder.technicals_status.setVisibility(View.GONE);
                } else {
                    holder.technicals_status.setVisibility(View.VISIBLE);
                }
                // The icon is set even when the view is hidden, so it is already correct if the
                // flag ever allows it to show.
                holder.technicals_status.setImageResource(statusIconId);
                
                if (!StringUtils.isEmpty(userInfo.getAddress())) {
                    holder.txt_address.setVisibility(View.VISIBLE);
                    holder.txt_address.setText(userInfo.getAddress());
                }else{
                    holder.txt_address.setVisibility(View.GONE);
                }

                holder.phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userInfo.getPhone()));
                        mContext.startActivity(intent);
                    }
                });

            }
            break;

            //全部
            case 7: {
                holder.golos.setVisibility(View.VISIBLE);
                setComm(holder.imgview_head, holder.txt_user_nickname, holder.txt_signature, holder.user_dis, userInfo);
                setSex(holder.img_sex, userInfo, true);
                setCarLogo(holder.img_car_logo, holder.txt_user_nickname, userInfo);
            }
            break;
        }


        return convertView;
    }


    /**
     * 给全部控件赋值
     *
     * @param img_head     头像
     * @param txt_nick     昵称
     * @param txt_sign     个性签名
     * @param txt_distance 距离
     * @param userInfo     数据
     */
    private void setComm(ImageView img_head, TextView txt_nick, TextView txt_sign, TextView txt_distance, LBSNearByUserInfo userInfo) {

        // The head comes from the thumbnail URL only when both the user id and the URL are
        // non-empty. Otherwise an entry with no address gets the default head and one with an
        // address gets the public logo. For example, an empty user id with a non-empty address
        // shows im_public_logo.
        if (!StringUtils.isEmpty(userInfo.getUser_id())) {
            String url = UserFaceUtils.getFaceThumbnailUrl(userInfo.getUser_id(), userInfo
                    .getFace_ver(), userInfo.getReg_zone());
            if (!StringUtils.isEmpty(url)) {
                bitmapUtils.display(img_head, url, config);
            } else {
            	if(StringUtils.isEmpty(userInfo.getAddress())){
                	img_head.setImageResource(R.drawable.square_default_head);
				}else{
					img_head.setImageResource(com.renvenix.oversea.golo3.R.drawable.im_public_logo);
				}
            }
        } else {
        	if(StringUtils.isEmpty(userInfo.getAddress())){
            	img_head.setImageResource(R.drawable.square_default_head);
			}else{
				img_head.setImageResource(com.renvenix.oversea.golo3.R.drawable.im_public_logo);
			}
        }
        txt_nick.setText(userInfo.getNick_name());

        // The signature view is hidden when empty, so rows without a signature collapse that line.
        if (!StringUtils.isEmpty(userInfo.getSignature())) {
            txt_sign.setVisibility(View.VISIBLE);
            txt_sign.setText(userInfo.getSignature());
        } else {
            txt_sign.setVisibility(View.GONE);
        }

        // The distance value is converted to a string with "" + getDis() before UnitUtils formats
        // it.
        txt_distance.setText(UnitUtils.getDistance("" + userInfo.getDis()));

    }

    /**
     * 设置性别
     *
     * @param img_sex
     * @param userInfo
     * @param isShow   是否显示 0 女 1男
     */
    private void setSex(ImageView img_sex, LBSNearByUserInfo userInfo, boolean isShow) {
        // A sex value of 0 shows the female icon and any other value shows the male icon. The icon
        // is set as the background, not the image.
        if (isShow) {
            img_sex.setVisibility(View.VISIBLE);
            if (userInfo.getSex() == 0) {
                img_sex.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.friends_female);
            } else {
                img_sex.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.friends_male);
            }
        } else {
            img_sex.setVisibility(View.GONE);
        }
    }

    /**
     * 车系标识
     *
     * @param img_car_logo  车系图标
     * @param txt_user_nick 昵称
     * @param userInfo      车系
     */
    private void setCarLogo(ImageView img_car_logo, TextView txt_user_nick, LBSNearByUserInfo userInfo) {
        // The car flag is used directly as an image address and loaded without the display config,
        // so there is no placeholder. When a logo shows, the nickname keeps the 45dp padding set
        // in getView.
        if (!StringUtils.isEmpty(userInfo.getCar_flag())) {
            img_car_logo.setVisibility(View.VISIBLE);
            bitmapUtils.display(img_car_logo, userInfo.getCar_flag());
        } else {
            img_car_logo.setVisibility(View.GONE);
            txt_user_nick.setPadding(0, 0, WindowUtils.dip2px(25), 0);
        }

    }

    /**
     * Returns the live backing list, so changes made through it only show after
     * notifyDataSetChanged.
     */
    public List<Object> getLbsNearByUserInfos() {
        return lbsNearByUserInfos;
    }

    /**
     * Replaces the list reference without refreshing the view. Later setData calls then clear and
     * refill the caller's own list.
     */
    public void setLbsNearByUserInfos(List<Object> lbsNearByUserInfos) {
        this.lbsNearByUserInfos = lbsNearByUserInfos;
    }

    /**
     * 普通叩 朋友叩
     */
    class ViewHolder {
        // 普通叩
        /**
         * 用户头像
         **/
        ImageView imgview_head;
        /**
         * 性别
         **/
        ImageView img_sex;
        /**
         * 车系标识
         **/
        ImageView img_car_logo;
        /**
         * 昵称
         **/
        TextView txt_user_nickname;
        /**
         * 个性签名
         **/
        TextView txt_signature;

        /**
         * Address line, shown only in emergency mode (type 5) when the address is non-empty.
         */
        TextView txt_address;

        /**
         * 性别
         **/
        ImageView img_sex2;
        /**
         * 打电话
         **/
        ImageView phone;

        /**
         * 技师
         **/
        ImageView technicals_logo;

        /**
         * Technician status icon, set only in emergency mode.
         */
        ImageView technicals_status;

        /**
         * golos holds the user row and shops holds the shop row. Each mode turns on at most one of
         * them after getView hides both.
         */
        RelativeLayout golos, shops, nickLayout;

        /**
         * 距离
         **/
        TextView user_dis, shops_dis;
        
        /**
         * Mark shown only in emergency mode, hidden at the start of every bind.
         */
        ImageView tech_sign;

        // 商家
        /**
         * 头像
         **/
        ImageView imgview_shops_head;
        /**
         * 昵称
         **/
        TextView txt_shops_nickname;
        /**
         * 个性签名
         **/
        TextView txt_shops_signature;
        /**
         * 短分割线
         **/
        TextView shopShortDiv;
        /**
         * 长分割线
         **/
        TextView shopLongDiv;
        /**
         * 打电话
         **/
        ImageView shops_phone;
        /**
         * 商家地址
         **/
        TextView txt_shops_address;

    }


}
