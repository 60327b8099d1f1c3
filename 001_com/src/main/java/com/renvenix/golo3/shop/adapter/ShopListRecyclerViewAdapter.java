/*
 * Adapts a list of nearby shop records into RecyclerView rows and routes a tap on a row to the
 * next screen. onCreateViewHolder inflates shop_list_item and ViewHolder looks up its child views
 * once. onBindViewHolder fills those views from the record at the row's position, then installs a
 * click listener. On a tap, the listener checks login, the user's car and its current car record
 * in turn, and then opens the login screen, the connector screen or a chat with the shop, or shows
 * a toast.
 */
package com.renvenix.golo3.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;

public class ShopListRecyclerViewAdapter extends RecyclerView.Adapter<ShopListRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and count, so a caller that changes this list must
     * notify the adapter before the next layout.
     */
    private List<LBSNearByUserInfo> mShops;
    private FinalBitmap mFinalBitmap;
    private Drawable mDefaultHeadDrawable;
    private Context mContext;

    public ShopListRecyclerViewAdapter(Context context, List<LBSNearByUserInfo> shops) {
        mShops = shops;
        // Each adapter builds its own image loader from the given context.
        mFinalBitmap = new FinalBitmap(context);
        // Passed to display() as the placeholder while a remote head image loads.
        mDefaultHeadDrawable = context.getResources().getDrawable(R.drawable. im_public_logo);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.shop_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The position must be below mShops.size(), which holds as long as the list and the
        // adapter's notifications stay in step.
        LBSNearByUserInfo shop = mShops.get(position);

        String headUrl = shop.getFace();
        // Only null takes the local logo; an empty string still goes to the image loader, which
        // shows mDefaultHeadDrawable.
        if (headUrl == null) {
            viewHolder.shopHeadImageView.setImageResource(R.drawable.im_public_logo);
        }else {
            mFinalBitmap.display(viewHolder.shopHeadImageView, headUrl, mDefaultHeadDrawable);
        }

        // Visibility is set in both directions because a recycled holder may still show the mark
        // from another shop.
        viewHolder.certificationMarkView.setVisibility(shop.isCertified() ? View.VISIBLE : View.GONE);

        viewHolder.shopDistanceTextView.setText(Utils.getDistance(String.valueOf(shop.getDis())));
        viewHolder.shopNameTextView.setText(shop.getNick_name());

        String description = shop.getSignature();
        viewHolder.shopDescriptionTextView.setText(description);
        // Text is set first and then hidden when null or empty, so a recycled row never shows a
        // previous shop's signature.
        viewHolder.shopDescriptionTextView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        viewHolder.shopAddressTextView.setText(shop.getAddress());

        // A new listener replaces the old one on every bind, and it captures this position's shop,
        // so a recycled row opens the right chat.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否登录 没登录跳到登录 页面
                boolean islogin = Singlton.getInstance(UserInfoManager.class).checkIsLogin();
                // A user who is not logged in is sent to LoginActivity; every other branch needs a
                // login.
                if (islogin) {
                    // 判断是否有车辆
                    if (DiagnoseProcessManager.hasCar(mContext)) {
                        CarCord curCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
                        // A missing car record or an empty serial number sends the user to
                        // ConnectorActivateActivity instead.
                        if (curCord != null && !CommonUtils.isEmpty(curCord.getSerial_no())) {
                            // Only the exact string "1" shows the no-jurisdiction toast; null or
                            // any other value goes on to the pub_id check.
                            if ("1".equals(curCord.getBelong())) {
                                Toast.makeText(mContext, R.string.you_no_jurisdiction, Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                // An empty pub_id opens the chat; a non-empty one only shows the
                                // unbind_shop_message toast.
                                if (CommonUtils.isEmpty(curCord.getPub_id())) {

                                    Intent intent = new Intent(mContext, MessageActivity.class);
                                    // The receiving activity reads these extras by their string
                                    // keys, so the keys must match on both sides.
                                    intent.putExtra("Conversation", "Conversation");
                                    intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
                                    // The chat room is keyed by the shop's user id and titled with
                                    // its nickname, as a single-person conversation.
                                    ChatRoom room = new ChatRoom(shop.getUser_id(), shop.getNick_name(), MessageParameters.Type.single);
                                    intent.putExtra("ChatRoom", room);
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, R.string.unbind_shop_message, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        } else {
                            mContext.startActivity(new Intent(mContext,
                                    ConnectorActivateActivity.class));
                        }

                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // This count bounds every position passed to onBindViewHolder.
        return mShops.size();
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView shopHeadImageView;
        public View certificationMarkView;
        public TextView shopDistanceTextView;
        public TextView shopNameTextView;
        public TextView shopDescriptionTextView;
        public TextView shopAddressTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            shopHeadImageView = (ImageView)itemView.findViewById(R.id.shop_head_image);
            // Kept as a plain View since only its visibility is changed.
            certificationMarkView = itemView.findViewById(R.id.certification_mark);
            shopDistanceTextView = (TextView)itemView.findViewById(R.id.shop_distance);
            shopNameTextView = (TextView)itemView.findViewById(R.id.shop_name);
            shopDescriptionTextView = (TextView)itemView.findViewById(R.id.shop_description);
            shopAddressTextView = (TextView)itemView.findViewById(R.id.shop_address);
        }
    }
}
