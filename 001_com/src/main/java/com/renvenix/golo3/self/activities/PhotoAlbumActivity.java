package com.renvenix.golo3.self.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.FriendInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo album of a user (extra "userId"), opened from the profile cards: all the album's
 * pictures in a grid. The profile card reloads the user when "is_change" comes back as "1"; the
 * album is shown here as the server holds it, so it comes back unchanged.
 */
public class PhotoAlbumActivity extends BaseActivity {

    private final List<UserFace> photos = new ArrayList<UserFace>();
    private PhotoAdapter adapter;
    private FinalBitmap finalBitmap;
    private FriendInformationInterface friendInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.personal_infomation_photo_album, R.layout.personalinformation_photoalbum);
        finalBitmap = new FinalBitmap(this);
        GridView grid = (GridView) findViewById(R.id.gridview_photo);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        setResult(RESULT_OK, getIntent().putExtra("is_change", "0"));
        String userId = getIntent().getStringExtra("userId");
        if (userId == null) {
            showNodataView(null, R.string.no_albums);
            return;
        }
        setLoadViewVisibleOrGone(true);
        friendInterface = new FriendInformationInterface(this);
        friendInterface.getFriendInfo(userId, new HttpResponseEntityCallBack<FriendInfo>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, FriendInfo info) {
                if (isFinishing()) {
                    return;
                }
                setLoadViewVisibleOrGone(false);
                photos.clear();
                if (info != null && info.getPhoto_album() != null) {
                    photos.addAll(info.getPhoto_album());
                }
                adapter.notifyDataSetChanged();
                if (photos.isEmpty()) {
                    showNodataView(null, R.string.no_albums);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (friendInterface != null) {
            friendInterface.destroy();
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public UserFace getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(PhotoAlbumActivity.this);
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            image.setImageResource(R.drawable.golo_other_default_image);
            UserFace face = getItem(position);
            String url = face.getThumb_url() != null ? face.getThumb_url() : face.getFace_url();
            if (url != null) {
                finalBitmap.display(image, url);
            }
            return image;
        }
    }
}
