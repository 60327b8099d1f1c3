/*
 * Binds a list of MobileEntity phone contacts to list rows, one row per entry of the list given to
 * the constructor or to setData. getView reuses or inflates a row and shows a key header only
 * where an entry's key differs from the previous entry's key. It then sets the row button from the
 * entity's type: a disabled "added" label for "0", an add-friend request for "1", and an SMS
 * invitation for any other value. Tapping a row whose type is "0" or "1" opens MessageActivity
 * with a single-chat ChatRoom built from that entity. The SubmitDialog.DialogListener callbacks
 * cancel and confirm have empty bodies.
 */
package com.renvenix.golo3.friends.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.friends.logic.FriendsRequest;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.SubmitDialog;

import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class PhoneAdapter extends BaseAdapter implements SubmitDialog.DialogListener {
    private Context    context;
    private List<MobileEntity> data;
    /**
     * The three button text colours are read from resources once in each constructor and reused on
     * every bind: addedCorlor for type "0", addColor for type "1", and inviteColor for every other
     * type.
     */
    private int addColor; //添加按钮的颜色
    private int addedCorlor; //已添加按钮的颜色
    private int inviteColor; //邀请按钮的颜色

    /**
     * This constructor leaves data null, so getCount returns 0 and the list is empty until setData
     * supplies a list.
     */
    public PhoneAdapter(Context context) {
        super();
        this.context = context;
        addedCorlor = context.getResources().getColor(R.color.gray_text_color);
        inviteColor = context.getResources().getColor(com.renvenix.oversea.golo3.R.color.blue_text_color);
        addColor = context.getResources().getColor(R.color.green_text_color);

    }

    public PhoneAdapter(Context context, List<MobileEntity> data) {
        super();
        this.context = context;
        this.data = data;
        addedCorlor = context.getResources().getColor(R.color.gray_text_color);
        inviteColor = context.getResources().getColor(com.renvenix.oversea.golo3.R.color.blue_text_color);
        addColor = context.getResources().getColor(R.color.green_text_color);
    }

    /**
     * Only swaps the list reference and does not notify the adapter, so a caller must call
     * notifyDataSetChanged for the list view to redraw.
     */
    public void setData(List<MobileEntity> data) {
        this.data = data;
    }

    /**
     * Returns the same list object the adapter reads from, so changes made through it appear in
     * later getView calls.
     */
    public List<MobileEntity> getData() {
        return this.data;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public MobileEntity getItem(int position) {
        // When data is set, position must be a valid index, because List.get throws
        // IndexOutOfBoundsException otherwise.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so an id follows the slot and not the contact when
        // the list is reordered.
        return position;
    }

    /**
     * Caches the child views of one row and is stored as the row's tag, so a recycled row skips
     * the findViewById lookups.
     */
    private class ViewHolder {
        public RelativeLayout item_title;
        public TextView       sort_key;
        public TextView       name;
        public TextView       number;
        public Button         add;
        public CheckBox       box;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is null when a row is built for the first time; after that the list view
        // passes back an older row whose tag already holds its ViewHolder.
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                com.renvenix.oversea.golo3.R.layout.friends_mobile_item, null);
            holder.item_title = (RelativeLayout) convertView
                .findViewById(com.renvenix.oversea.golo3.R.id.mobile_item_title);
            holder.sort_key = (TextView) convertView
                .findViewById(com.renvenix.oversea.golo3.R.id.mobile_sort_key);
            holder.name = (TextView) convertView
                .findViewById(com.renvenix.oversea.golo3.R.id.mobile_item_name);
            holder.number = (TextView) convertView
                .findViewById(com.renvenix.oversea.golo3.R.id.mobile_item_number);
            holder.add = (Button) convertView
                .findViewById(com.renvenix.oversea.golo3.R.id.mobile_friends_add);
            holder.box = (CheckBox) convertView
                .findViewById(com.renvenix.oversea.golo3.R.id.mobile_friends_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MobileEntity entity = getItem(position);
        if (null != entity) {
            // Position 0 always shows its key. A later row shows the key only when it differs from
            // the previous entry's key, so the list must be sorted by key for each group to get
            // one header. For example, keys A, A, B show headers on rows 0 and 2 and hide the
            // header on row 1.
            if (position == 0) {
                holder.item_title.setVisibility(View.VISIBLE);
                holder.sort_key.setText(entity.getKey());
            } else if (entity.getKey().equals(getItem(position - 1).getKey()))
                holder.item_title.setVisibility(View.GONE);
            else {
                // Visibility is set in every branch because a recycled row keeps whatever
                // visibility its previous position left.
                holder.item_title.setVisibility(View.VISIBLE);
                holder.sort_key.setText(entity.getKey());

            }

            String nick_name = entity.getNick_name();
            String mobile = entity.getMobile();
            // When the nick name is empty, the name line shows the mobile number instead; the
            // number line shows the mobile in both cases.
            if (CommonUtils.isEmpty(nick_name)) {// 用户未设置nick_name
                holder.name.setText(mobile);
            } else
                holder.name.setText(nick_name);
            holder.number.setText(mobile);
            final String type = entity.getType();// 手机联系人与golo用户的关系，0：已经是好友；1:陌生人
            // Each branch resets clickability, background, colour, text and enabled state, because
            // a recycled row keeps the button state of the contact it showed before.
            if ("0".equals(type)) {// 已经是好友
                holder.add.setClickable(false);
                holder.add.setTextColor(addedCorlor);
                holder.add.setText(com.renvenix.oversea.golo3.R.string.friends_added_title);
                // For friends the background is removed and the button is disabled. Any click
                // listener left from a recycled row stays attached, but a disabled button receives
                // no clicks.
                holder.add.setBackgroundDrawable(null);
                holder.add.setEnabled(false);
            } else if ("1".equals(type)) {// 陌生人
                holder.add.setClickable(true);
                holder.add.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.friends_add_bg);
                holder.add.setTextColor(addColor);
                holder.add.setText(com.renvenix.oversea.golo3.R.string.add);
                holder.add.setEnabled(true);
                holder.add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With network access, sends a friend request through the shared
                        // FriendsRequest instance, passing the roster id, mobile and row position.
                        // Without network access, only a short toast is shown.
                        if (Utils.isNetworkAccessiable(context)) {
                            Singlton
                                .getInstance(FriendsRequest.class)
                                .addFriend(
                                    context,
                                    entity.getRoster_id(),
                                    entity.getMobile(),
                                    position);
                        } else
                            Toast.makeText(
                                context,
                                com.renvenix.oversea.golo3.R.string.no_network_info,
                                Toast.LENGTH_SHORT).show();
                    }
                });

            } else {// 未注册golo
                holder.add.setClickable(true);
                holder.add.setBackgroundResource(com.renvenix.oversea.golo3.R.drawable.friends_blue_add);
                holder.add.setTextColor(inviteColor);
                holder.add.setText(com.renvenix.oversea.golo3.R.string.invite);
                holder.add.setEnabled(true);
                holder.add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens an SMS composer addressed to the contact's mobile. The body is the
                        // invite string resource formatted with the current user's nickname from
                        // UserInfoManager, so the nickname appears only if that resource has a
                        // format placeholder.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + entity.getMobile()));
                        intent.putExtra("sms_body", String.format(context.getString(com.renvenix.oversea.golo3.R.string.friends_invite_content), Singlton.getInstance(UserInfoManager.class).getNickname()));
                        context.startActivity(intent);
                    }
                });

            }
            // The row listener is replaced on every bind, so a recycled row never opens the
            // previous contact's chat. Rows for contacts of any type other than "0" or "1" ignore
            // the tap.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("0".equals(type) || "1".equals(type)) {// 已是好友或陌生人，进入聊天室
                        GoloLog.i("yb", entity.getRole());
                        Intent intent = new Intent(context,
                            MessageActivity.class);
                        intent.putExtra("Roles", entity.getRole());
                        String nick_name = entity.getNick_name();
                        String mobile = entity.getMobile();
                        // The chat room is keyed by roster id. Only a null nick name falls back to
                        // the mobile as the title; an empty nick name is used as it is.
                        ChatRoom chatRoom = new ChatRoom(entity.getRoster_id(),
                            nick_name == null ? mobile : nick_name,
                            MessageParameters.Type.single);
                        intent.putExtra("ChatRoom", chatRoom);
                        context.startActivity(intent);
                    }

                }
            });
        }
        return convertView;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void confirm() {

    }

}
