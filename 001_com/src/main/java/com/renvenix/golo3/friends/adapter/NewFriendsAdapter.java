/*
 * Lists incoming friend requests and their outcome. Each row shows a name (the rename if set, else
 * the nick name), a sex icon, the signature, a head image, the car name, a role badge and a time.
 * The entity's type sets the action area: "3" is pending with accept and refuse buttons, "4" is
 * refused, and any other value is accepted. Refusing sends a type 9 chat message with sub type 2,
 * marks the entity "4", saves it through the new-friends DAO and redraws. Accepting checks the
 * network, shows a progress dialog, sends a sub type 1 message and hands the row position to
 * FriendsRequest.ensureAddFriend. Rows come from the constructor or from setData, which does not
 * notify the view.
 */
package com.renvenix.golo3.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.im.friends.logic.FriendsRequest;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.friends.model.NewFriendsEntity;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;

import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;

public class NewFriendsAdapter extends BaseAdapter {

    private Context context;

    /**
     * Image loader created for this adapter and handed out by getUtils.
     */
    private FinalBitmap utils;

    /**
     * Shows the default head both while loading and when loading fails.
     */
    private BitmapDisplayConfig headConfig;

    private BitmapDisplayConfig carConfig;

    /**
     * The caller's list, held by reference. It may be null, and getCount and getItem allow for
     * that.
     */
    private List<NewFriendsEntity> data;

    /**
     * Resolved once in the constructor. Green colours the pending accept text and gray the
     * finished states.
     */
    private int green;

    private int gray;

    /**
     * data stays null, so the list is empty until setData is called.
     */
    public NewFriendsAdapter(Context context) {
        this.context = context;
        utils = new FinalBitmap(context);
        headConfig = new BitmapDisplayConfig();
        headConfig.setLoadfailDrawable(context.getResources().getDrawable(R.drawable.square_default_head));
        headConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.square_default_head));
        carConfig = new BitmapDisplayConfig();
        carConfig.setLoadingDrawable(context.getResources().getDrawable(com.renvenix.oversea.golo3.R.drawable.friends_car_logo));
        green = context.getResources().getColor(R.color.green_text_color);
        gray = context.getResources().getColor(R.color.gray_text_color);
    }

    /**
     * Same setup as the one-argument constructor, with the initial rows given.
     */
    public NewFriendsAdapter(Context context, List<NewFriendsEntity> list) {
        this.context = context;
        this.data = list;
        utils = new FinalBitmap(context);
        headConfig = new BitmapDisplayConfig();
        headConfig.setLoadfailDrawable(context.getResources().getDrawable(R.drawable.square_default_head));
        headConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.square_default_head));
        carConfig = new BitmapDisplayConfig();
        carConfig.setLoadingDrawable(context.getResources().getDrawable(com.renvenix.oversea.golo3.R.drawable.friends_car_logo));
        green = context.getResources().getColor(R.color.green_text_color);
        gray = context.getResources().getColor(R.color.gray_text_color);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so to redraw.
     */
    public void setData(List<NewFriendsEntity> data) {
        this.data = data;
    }

    public FinalBitmap getUtils() {
        return utils;
    }


    /**
     * Returns the same list object the adapter draws from.
     */
    public List<NewFriendsEntity> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public NewFriendsEntity getItem(int position) {
        // A null list gives a null item, and getView then returns the row without binding it.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    com.renvenix.oversea.golo3.R.layout.friends_list_item, null);

            holder.title = view.findViewById(com.renvenix.oversea.golo3.R.id.item_title);
            holder.sortKey = (TextView) view.findViewById(com.renvenix.oversea.golo3.R.id.sort_key);

            holder.head = (ImageView) view.findViewById(com.renvenix.oversea.golo3.R.id.item_head_image);
            holder.role = (ImageView) view.findViewById(com.renvenix.oversea.golo3.R.id.iv_contact_status);
            holder.name = (TextView) view.findViewById(com.renvenix.oversea.golo3.R.id.item_name);
            holder.sex = (ImageView) view.findViewById(com.renvenix.oversea.golo3.R.id.item_sex);
            holder.carBrandName = (TextView) view.findViewById(com.renvenix.oversea.golo3.R.id.car_brand_name);
            holder.sign = (TextView) view.findViewById(com.renvenix.oversea.golo3.R.id.item_sign);
            holder.rl_right_layout = view.findViewById(com.renvenix.oversea.golo3.R.id.rl_right_layout);
            holder.add = (Button) view.findViewById(com.renvenix.oversea.golo3.R.id.friends_add);
            holder.refuse = (Button) view.findViewById(com.renvenix.oversea.golo3.R.id.friends_deny);
            holder.time = (TextView) view.findViewById(com.renvenix.oversea.golo3.R.id.txt_time);
            view.setTag(holder);
        }
        // The holder is read back from the tag on both paths, even just after it was created.
        holder = (ViewHolder) view.getTag();
        final NewFriendsEntity entity = (NewFriendsEntity) getItem(position);
        // With no entity, a recycled view keeps its previous content.
        if (entity != null) {
            holder.rl_right_layout.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);

            // A non-empty rename takes priority over the nick name.
            if (entity.getRename() != null && entity.getRename().length() > 0) {
                holder.name.setText(entity.getRename());
            } else {
                holder.name.setText(entity.getNickName());
            }
            holder.sex.setVisibility(View.VISIBLE);
            // Only "0" shows the female icon. A null or any other value shows the male icon.
            if (entity.getSex() != null && "0".equals(entity.getSex())) {
                holder.sex.setImageResource(com.renvenix.oversea.golo3.R.drawable.friends_female);
            } else {
                holder.sex.setImageResource(com.renvenix.oversea.golo3.R.drawable.friends_male);
            }
            
            String signature = entity.getContent();
            // A null or empty signature hides the signature line rather than leaving a blank one.
            if (null == signature || signature.equals("")) {
            	holder.sign.setVisibility(View.GONE);
            } else {
            	holder.sign.setVisibility(View.VISIBLE);
            	holder.sign.setText(entity.getContent());
            }
            
            // With no face url, the default head is set directly without going through the loader.
            if (entity.getFace_url() != null) {
                utils.display(holder.head, entity.getFace_url(), headConfig);
            } else {
            	holder.head.setImageResource(R.drawable.square_default_head);
            }

            holder.carBrandName.setText(entity.getCar_name());
            //车达人图标显示
            if (entity.getRole() != null) {
                // getRole must be a decimal number. Any role with bit 16 set, such as 16 or 18,
                // shows the expert icon.
                int role = Integer.valueOf(entity.getRole());
                //车达人
                if ((role & 16) == 16) {
                    holder.role.setVisibility(View.VISIBLE);
                    holder.role.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.expert_artificer_logo);
                } else if (((role & 0x10) != 16) && ((role & 1) == 1)) {
                    //技师
                    holder.role.setVisibility(View.VISIBLE);
                    // Bit 1 without bit 16 gives the technician badge. Example: role 1 or 3 shows
                    // it, 17 shows the expert badge instead, and 0 or 2 hides the badge.
                    holder.role.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.im_tech_sign);
                } else {
                    holder.role.setVisibility(View.GONE);
                }
            } else {
                holder.role.setVisibility(View.GONE);
            }

            // The creation time is preferred and shown with seconds. Otherwise the update time is
            // shown without seconds, and if neither is positive the time is hidden.
            if (entity.getCreate_time() != null && entity.getCreate_time() > 0) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(DateUtil.getLongDateTimeForInternail(entity.getCreate_time(), false));
            } else if (entity.getUpdate_time() != null && entity.getUpdate_time() > 0) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(DateUtil.getLongDateTimeNOSecondForInternail(entity.getUpdate_time(), false));
            } else {
                holder.time.setVisibility(View.GONE);
            }

            // Type "3" is a pending request: both buttons are active.
            if ("3".equals(entity.getType())) {
                holder.refuse.setVisibility(View.VISIBLE);
                // Refusing sends its message without the network check that the accept path makes.
                holder.refuse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChatRoom chatRoom = new ChatRoom(entity.getFriend_id(), entity.getNickName(), MessageParameters.Type.single);
                        ChatMessage verificationMsg = chatRoom.createMessage(
                                9,
                                Singlton.getInstance(UserInfoManager.class).getUserId());
                        // Sub type 2 marks a refusal and sub type 1 an acceptance. Both are sent
                        // as message type 9 carrying the own nick name.
                        verificationMsg.setSubType(2);
                        verificationMsg.setText(context.getString(com.renvenix.oversea.golo3.R.string.friends_refuse_friend));
                        verificationMsg.setSubContent(Singlton.getInstance(UserInfoManager.class).getNickname());

                        SendMessageTask send = new SendMessageTask();
                        send.resendMessage(verificationMsg);

                        //直接在界面和数据库中修改状态
                        entity.setType("4");// 改为拒绝加为好友
                        entity.setContent(context.getString(com.renvenix.oversea.golo3.R.string.friends_refuse_friend_own));
                        // Both times are set to now. getView shows create_time first, so the row
                        // shows the refusal time.
                        entity.setUpdate_time(System.currentTimeMillis());
                        entity.setCreate_time(System.currentTimeMillis());
                        // Stored through the new-friends DAO so that the refused state is saved as
                        // well as shown.
                        DaoMaster.getInstance().getSession().getNewFriendsDao().saveNewFriends(entity);

                        // Redraws so this row switches to the refused state ("4") at once.
                        NewFriendsAdapter.this.notifyDataSetChanged();
                    }
                });

                // Clickable, background, text and colour are set again because a recycled row may
                // come from a finished state.
                holder.add.setClickable(true);
                holder.add.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.friends_add_bg);// 背景色
                holder.add.setText(com.renvenix.oversea.golo3.R.string.receive_diagnose);// 文本内容
                holder.add.setTextColor(green);
                holder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline, only a toast is shown and nothing is sent.
                        if (Utils.isNetworkAccessiable(context)) {
                            GoloProgressDialog
                                    .showProgressDialog(context,
                                            R.string.string_loading);
                            ChatRoom chatRoom = new ChatRoom(entity.getFriend_id(), entity.getNickName(), MessageParameters.Type.single);
                            ChatMessage verificationMsg = chatRoom.createMessage(
                                    9,
                                    Singlton.getInstance(UserInfoManager.class).getUserId());
                            verificationMsg.setSubType(1);
                            verificationMsg.setText(context.getString(com.renvenix.oversea.golo3.R.string.friends_added_friend));
                            verificationMsg.setSubContent(Singlton.getInstance(UserInfoManager.class).getNickname());

                            SendMessageTask send = new SendMessageTask();
                            send.resendMessage(verificationMsg);

                            // ensureAddFriend gets the context and the row position to finish the
                            // acceptance. The progress dialog shown above is not closed in this
                            // method.
                            Singlton.getInstance(FriendsRequest.class)
                                    .ensureAddFriend(context, entity.getFriend_id(), position);
                        } else {
                            Toast.makeText(context, com.renvenix.oversea.golo3.R.string.no_network_info,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if ("4".equals(entity.getType())) {
                // Refused: the refuse button is hidden and the accept button becomes a gray,
                // unclickable label with no background.
                holder.refuse.setVisibility(View.GONE);

                holder.add.setClickable(false);
                holder.add.setText(com.renvenix.oversea.golo3.R.string.group_friends_refused);
                holder.add.setTextColor(gray);
                holder.add.setBackgroundDrawable(null);
            } else {
                // Any type other than "3" or "4", null included, is shown as accepted.
                holder.refuse.setVisibility(View.GONE);

                holder.add.setClickable(false);
                holder.add.setText(com.renvenix.oversea.golo3.R.string.group_friends_accepted);
                holder.add.setTextColor(gray);
                holder.add.setBackgroundDrawable(null);
            }
        }
        return view;
    }

    /**
     * Caches each row's child views for recycling. The title view is hidden on bind and sortKey is
     * never written here.
     */
    class ViewHolder {
        public View title;
        public TextView sortKey;
        public ImageView head;
        public ImageView role;
        public ImageView sex;
        public TextView name;
        TextView carBrandName;
        public TextView sign;
        public View rl_right_layout;
        public Button add;
        public Button refuse;
        public TextView time;
    }

}
