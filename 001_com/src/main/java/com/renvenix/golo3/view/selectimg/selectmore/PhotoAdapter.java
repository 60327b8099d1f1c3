package com.renvenix.golo3.view.selectimg.selectmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.afinal.FinalBitmap;

import java.util.List;

/**
 * The grid of one folder's pictures, each with its pick mark (gou_selected / gou_normal).
 */
public class PhotoAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<PhotoInfo> list;
    private final FinalBitmap finalBitmap;

    public PhotoAdapter(Context context, List<PhotoInfo> list, GridView gridView, FinalBitmap finalBitmap) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.finalBitmap = finalBitmap;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_selectphoto, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.selectImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoInfo info = list.get(position);
        finalBitmap.display(holder.image, info.getPath_file());
        holder.selectImage.setImageResource(info.isChoose() ? R.drawable.gou_selected : R.drawable.gou_normal);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
        public ImageView selectImage;
    }
}
