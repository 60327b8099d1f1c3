/*
 * Binds a list of FriendsEntity to rows that show an avatar, a nickname and a signature, reusing
 * recycled row views through a ViewHolder stored as the view's tag. Avatars are fetched by
 * FinalBitmap with one BitmapDisplayConfig built in the constructor. That config shows the default
 * square head while loading and on failure, and fades the image in from 0.9 to full alpha.
 * reSetList swaps or empties the backing list, and the caller must then notify the adapter so that
 * getCount and getView see the change.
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

public class ShowFriendListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater layoutInflater;

    private List<FriendsEntity> list;

    /**
     * Reassigned on every getView call, so it only holds the holder of the row bound last and
     * carries no per-row state.
     */
    ViewHolder vh = null;

    PrivacyInterface privacyInterface;

    public List<FriendsEntity> select = new ArrayList<FriendsEntity>();

    private FinalBitmap finalBitmap;
    private Bitmap dBitmap;
    /**
     * One config shared by every avatar request, so a change to it affects all rows.
     */
    BitmapDisplayConfig config;

    public ShowFriendListAdapter(Context mContext, List<FriendsEntity> list) {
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
     * A non-null list replaces the current one, but a different current list is first emptied in place, so
     * the list handed to the constructor ends up empty for every holder of it. Null just empties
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
        // A null list counts as zero rows, which also keeps the list from being read in getItem
        // and getView.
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
        // The position doubles as the id, so ids do not follow an entry once reSetList replaces
        // the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            vh = new ViewHolder();
            // index is set only when a row is first inflated, so on a recycled view it keeps the
            // position the view was created for.
            vh.index = position;
            convertView = layoutInflater.inflate(com.renvenix.oversea.golo3.R.layout.im_privacy_show_friend_item, null);
            vh.head = (ImageView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.show_friend_head);
            vh.name = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.show_friend_name);
            vh.signature = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.show_friend_signature);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        FriendsEntity contact = list.get(position);

        if (null != contact) {
            // Both a null URL and the literal text "null" fall back to the default head. Setting
            // that image directly also replaces any avatar left on a recycled row.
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
