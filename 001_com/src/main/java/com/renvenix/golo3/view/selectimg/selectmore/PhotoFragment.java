/*
 * Shows one folder's photos in a grid and lets the user tick up to maxNum of them. The hosting
 * activity supplies the photos and the limit as arguments. It receives the current selection after
 * every tap through OnPhotoSelectClickListener, and hears of the confirm button through
 * IClickConfimButtonListener. The list handed out is haslist itself, not a copy.
 */
package com.renvenix.golo3.view.selectimg.selectmore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends Fragment implements View.OnClickListener {

    private List<PhotoInfo> list;
    private GridView gridView;
    private PhotoAdapter photoAdapter;
    private TextView confim_ok;
    private FinalBitmap finalBitmap;

    private int count;//匹配数量
    /**
     * Currently ticked photos in tap order; hasSelect is changed in step with it and is the count
     * the limit checks use.
     */
    private List<PhotoInfo> haslist = new ArrayList<PhotoInfo>();
    private int hasSelect = 0;
    private int maxNum;
    private CheckBox checkBox;

    private OnPhotoSelectClickListener onPhotoSelectClickListener;
    IClickConfimButtonListener clickConfimButtonListener;

    public interface OnPhotoSelectClickListener {
        void onPhotoSelectClickListener(List<PhotoInfo> list);
    }

    public interface IClickConfimButtonListener {
        void clickConfim();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnPhotoSelectClickListener, or this cast throws
        // ClassCastException.
        if (onPhotoSelectClickListener == null) {
        	onPhotoSelectClickListener = (OnPhotoSelectClickListener) activity;
        }
    }

    public PhotoFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photoselect, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView = (GridView) getView().findViewById(R.id.gridview);
        checkBox = (CheckBox) getView().findViewById(R.id.checkbox_yuan);
        confim_ok = (TextView) getView().findViewById(R.id.confirm_ok);
        confim_ok.setOnClickListener(this);
        
        // Arguments must carry a PhotoSerializable under "list" and an int under "maxNum"; a
        // missing maxNum reads as 0, so no photo can be ticked.
        Bundle bundle = getArguments();
        PhotoSerializable serializable = (PhotoSerializable) bundle.getSerializable("list");
        hasSelect = 0;
        maxNum = bundle.getInt("maxNum");
        // Grid positions index into this list, the same one the adapter shows.
        list = new ArrayList<PhotoInfo>();
        list.addAll(serializable.getList());
        finalBitmap = new FinalBitmap(getActivity());
        photoAdapter = new PhotoAdapter(getActivity(), list, gridView, finalBitmap);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoAdapter.ViewHolder viewHolder = (PhotoAdapter.ViewHolder) view.getTag();
                PhotoInfo photoInfoBean = list.get(position);
                // Tapping a ticked photo unticks it, and tapping an unticked one ticks it only
                // below the limit. With maxNum 3 and hasSelect 3, tapping a fourth unticked photo
                // changes nothing, and its icon stays normal.
                if (photoInfoBean.isChoose() && hasSelect >= 1) {
                    photoInfoBean.setChoose(false);
                    haslist.remove(photoInfoBean);
                    hasSelect--;
                } else if (hasSelect < maxNum) {
                    photoInfoBean.setChoose(true);
                    haslist.add(photoInfoBean);
                    hasSelect++;
                }
                if (photoInfoBean.isChoose()) {
                    viewHolder.selectImage.setImageResource(R.drawable.gou_selected);
                } else {
                    viewHolder.selectImage.setImageResource(R.drawable.gou_normal);
                }
                // The limit tip shows on every tap while the count equals maxNum, both on the tap
                // that reaches it and on rejected taps after it.
                if (hasSelect >= maxNum) {
                    String maxSelectTip = String.format(getString(R.string.selector_img_Max_select_6_str), maxNum);
                    Toast.makeText(getActivity(), maxSelectTip, Toast.LENGTH_SHORT).show();
                }
                // Called after every tap, even when nothing changed.
                onPhotoSelectClickListener.onPhotoSelectClickListener(haslist);
            }
        });
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Frees the bitmap loader's memory cache and stops its pending tasks so no load outlives
        // the fragment.
        if (finalBitmap != null) {
            finalBitmap.clearMemoryCache();
            finalBitmap.exitTasksEarly(true);
            finalBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The condition reduces to the confirm view; clickConfimButtonListener must be set
        // beforehand, or the call throws NullPointerException.
        if (id != R.id.checkbox_yuan && id == R.id.confirm_ok) {
            clickConfimButtonListener.clickConfim();
        }
    }

    public boolean getCheboxStatus() {
        // Before onActivityCreated the check box is not found yet, so the option reads as
        // unchecked.
        if (checkBox != null) {
            return checkBox.isChecked();
        } else {
            return false;
        }
    }

    public void setClickConfimButtonListener(IClickConfimButtonListener clickConfimButtonListener) {
        this.clickConfimButtonListener = clickConfimButtonListener;
    }
}
