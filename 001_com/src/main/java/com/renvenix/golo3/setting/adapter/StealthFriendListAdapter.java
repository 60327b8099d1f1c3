/*
 * Binds a list of FriendsEntity to rows of the stealth friend item layout, each with an avatar, a
 * nickname and a signature, and reuses recycled rows through a ViewHolder stored as the view's
 * tag. The constructor prepares one FinalBitmap and one BitmapDisplayConfig for every avatar load.
 * That config uses the default square head while loading and after a failed load, and fades the
 * image in from 0.9 alpha. After reSetList the caller has to notify the adapter, because the count
 * and the rows are read from whatever list is current.
 */
package com.renvenix.golo3.setting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.map.R;

import java.util.ArrayList;
import java.util.List;

public class StealthFriendListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater layoutInflater;

    private List<FriendsEntity> list;

    /**
     * Overwritten in each getView call, so it refers only to the holder of the row bound most
     * recently.
     */
    ViewHolder vh = null;

    PrivacyInterface privacyInterface;

    public List<FriendsEntity> select = new ArrayList<FriendsEntity>();

    private FinalBitmap finalBitmap;
    private Bitmap dBitmap;
    /**
     * A single display config shared by all rows, holding the placeholder, the failure image and
     * the fade animation.
     */
    BitmapDisplayConfig config;

    public StealthFriendListAdapter(Context mContext, List<FriendsEntity> list) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.list = list;
        privacyInterface = new PrivacyInterface(ApplicationConfig.context);

        finalBitmap = new FinalBitmap(mContext);
        dBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.square_default_head);
        config = new BitmapDisplayConfig();
        AlphaAnimation animation = new AlphaAnimation(0.9f, 1.0f);
        config.setAnimation(animation);
        config.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.square_default_head));
        config.setLoadfailDrawable(mContext.getResources().getDrawable(R.drawable.square_default_head));
    }

    /**
     * A non-null list replaces the current one after a different current list is emptied in place,
     * so the list passed to the constructor ends up empty for every holder of it. Null only empties
     * the current list. The adapter is not notified here.
     */
    public void reSetList(List<FriendsEntity> mList) {
        if (null != mList) {
            if (null != list && list != mList) {
                list.clear();
            }
            list = mList;
        } else if (null != list) {
            list.clear();
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list views never ask getItem or getView for an
        // entry.
        if (null != list) {
            if (list.size() == 0) {
                return 0;
            } else {
                return list.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they stay the same when different data is swapped in at the
        // same position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            vh = new ViewHolder();
            // Recorded only at inflation, so a recycled row keeps the position it was first built
            // for, not the one it now shows.
            vh.index = position;
            convertView = layoutInflater.inflate(com.renvenix.oversea.golo3.R.layout.im_privacy_stealth_friend_item, null);
            vh.head = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.stealth_friend_head);
            vh.name = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.stealth_friend_name);
            vh.signature = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.stealth_friend_signature);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        FriendsEntity contact = list.get(position);

        if (null != contact) {
            // A URL that is null or equals the string "null" gets the default head instead of a
            // load. Setting it here also clears an avatar a recycled row still shows.
            if(contact.getFace_url() != null && !"null".equals(contact.getFace_url())){
                finalBitmap.display(vh.head, contact.getFace_url(),config);
            }  else {
                vh.head.setImageResource(R.drawable.square_default_head);
            }
            vh.name.setText(contact.getNick_name());
            vh.signature.setText(contact.getSignature());
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView head;
        public TextView name;
        public TextView signature;
        public int index;
    }

}
