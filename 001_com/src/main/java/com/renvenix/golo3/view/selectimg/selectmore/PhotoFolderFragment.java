package com.renvenix.golo3.view.selectimg.selectmore;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.afinal.FinalBitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The folders of the device's gallery (newest picture first), each with its first picture and
 * count; a tap hands the folder's pictures to the host (OnPageLodingClickListener).
 */
public class PhotoFolderFragment extends Fragment {

    public interface OnPageLodingClickListener {
        void onPageLodingClickListener(List<PhotoInfo> list);
    }

    private OnPageLodingClickListener listener;
    private final Map<String, List<PhotoInfo>> folders = new LinkedHashMap<String, List<PhotoInfo>>();
    private FinalBitmap finalBitmap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (OnPageLodingClickListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photofolder, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        finalBitmap = new FinalBitmap(getActivity());
        loadFolders();
        final List<String> names = new ArrayList<String>(folders.keySet());
        ListView listView = (ListView) getView().findViewById(R.id.listView);
        listView.setAdapter(new FolderAdapter(names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onPageLodingClickListener(folders.get(names.get(position)));
            }
        });
    }

    private void loadFolders() {
        folders.clear();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                PhotoInfo info = new PhotoInfo();
                info.setImage_id(cursor.getInt(0));
                info.setPath_absolute(path);
                File parent = new File(path).getParentFile();
                String folder = parent != null ? parent.getAbsolutePath() : "";
                List<PhotoInfo> list = folders.get(folder);
                if (list == null) {
                    list = new ArrayList<PhotoInfo>();
                    folders.put(folder, list);
                }
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finalBitmap != null) {
            finalBitmap.clearMemoryCache();
            finalBitmap.exitTasksEarly(true);
        }
    }

    private class FolderAdapter extends BaseAdapter {
        private final List<String> names;

        FolderAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_photofolder, parent, false);
            }
            String name = names.get(position);
            List<PhotoInfo> list = folders.get(name);
            ((TextView) convertView.findViewById(R.id.info)).setText(new File(name).getName());
            ((TextView) convertView.findViewById(R.id.num)).setText(String.valueOf(list.size()));
            finalBitmap.display((ImageView) convertView.findViewById(R.id.imageView), list.get(0).getPath_file());
            return convertView;
        }
    }
}
