/*
 * Hosts a two-level image picker, a folder list first and then a grid of the chosen folder's
 * photos, and returns the picked images compressed. PhotoFolderFragment reports a folder's photos
 * through onPageLodingClickListener, which hides the folder list and adds a PhotoFragment limited
 * to maxCount. That fragment reports each selection change back, and the title count is updated
 * from it. Confirming, from the title bar or from the fragment's button, compresses the selected
 * files behind a progress dialog. The activity then finishes with RESULT_OK and an ArrayList of
 * ImgThumbBean under FileConstant.PIC_DADA_PATHS_KEY. backInt records which level is showing: 0
 * for folders, 1 for photos.
 */
package com.renvenix.golo3.view.selectimg.selectmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.tools.CompressImgManager;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.selectimg.FileConstant;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;

import java.util.ArrayList;
import java.util.List;

/**
* @Description：选择相册中的图片
*/
public class SelectMoreImagesActivity extends BaseActivity implements PhotoFolderFragment.OnPageLodingClickListener, PhotoFragment.OnPhotoSelectClickListener, PhotoFragment.IClickConfimButtonListener {
    private FragmentManager manager;
    private PhotoFolderFragment photoFolderFragment; //文件夹
    private PhotoFragment photoFragment;//文件夹的所有图片
    /**
     * Once a selection arrives this is the same list object as the fragment's haslist, so clearing
     * it here also empties the fragment's list.
     */
    private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
    private int backInt = 0;
    private int count = 0;//记录匹配数量
    private int maxCount = 6;//最大选择数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Callers may pass "maxNum" to change the limit; otherwise it stays 6.
        if (intent != null && intent.hasExtra("maxNum")){
            maxCount = getIntent().getIntExtra("maxNum", 6);
        }
        manager = getSupportFragmentManager();
        hasList = new ArrayList<PhotoInfo>();
        initView(R.string.selector_img_str, R.layout.activity_selectphoto);
        photoFolderFragment = new PhotoFolderFragment();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.body, photoFolderFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
    
    @Override
    protected void leftClick() {
        // At the folder level the button closes the picker; at the photo level it drops the
        // selection, restores the title and removes the photo grid.
        if (backInt == 0) {
            GoloActivityManager.create().finishActivity(this);
        } else if (backInt == 1) {
            resetTitleRightMenu();
            backInt--;
            hasList.clear();
            titleName.setText(getString(R.string.selector_img_str));
            title_right_layout.setVisibility(View.GONE);
            FragmentTransaction ft = manager.beginTransaction();
            // The folder list was hidden in a transaction kept off the back stack, so popping does
            // not undo the hide, and it must be shown explicitly.
            ft.show(photoFolderFragment).commit();
            // Pops entries down to the one with id 0, keeping that entry because the flags are 0.
            manager.popBackStack(0, 0);
        }
    }
    
    @Override
    protected void rightClick(int index) {
    	super.rightClick(index);
        setResultImg();
    }

    private void setResultImg() {
        // With nothing selected, confirming does nothing and the activity stays open.
        if (hasList != null && hasList.size() > 0) {
            final ArrayList<String> paths = new ArrayList<String>();
            for (PhotoInfo phootoInfo : hasList) {
                paths.add(phootoInfo.getPath_absolute());
            }
            getCompressImg(paths, photoFragment.getCheboxStatus());
        }
    }

    private void getCompressImg(final ArrayList<String> paths, boolean present) {
    	CompressImgManager compressImgManager = new CompressImgManager(this);
    	GoloProgressDialog.showProgressDialog(this, getString(R.string.string_loading));
    	// The event result is cast unchecked to ArrayList<ImgThumbBean>, so CompressImgManager
    	// must deliver that type.
    	compressImgManager.getCompressImgList(paths, new EventListener() {
    		@Override
    		public void onEvent(Event<?> event) {
    			GoloProgressDialog.dismissProgressDialog(SelectMoreImagesActivity.this);
    			Intent intent = new Intent();
    			ArrayList<ImgThumbBean> pathThumbs = (ArrayList<ImgThumbBean>) event.getResult();
    			intent.putExtra(FileConstant.PIC_DADA_PATHS_KEY, pathThumbs);
    			setResult(Activity.RESULT_OK,intent);
    			GoloActivityManager.create().finishActivity(SelectMoreImagesActivity.this);
    		}
    	});
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPhotoSelectClickListener(List<PhotoInfo> list) {
        // Runs on each tap in the grid; with maxCount 6 and two photos ticked, the title ends in
        // "(2/6)".
        resetTitleRightMenu(R.string.confirm);
        hasList = list;
        titleName.setText(getString(R.string.selector_img_already_select_str) + "(" + hasList.size() + "/" + maxCount + ")");
    }

    private boolean isHas(PhotoInfo photoInfoBean) {
        int k = 0;
        boolean ishave = false;
        for (int i = 0; i < hasList.size(); i++) {
            PhotoInfo photoInfo = hasList.get(i);
            if (photoInfoBean.getImage_id() == photoInfo.getImage_id()) {
                k = i;
                ishave = true;
                break;
            }
        }
        if (!photoInfoBean.isChoose() && ishave) {
            hasList.remove(k);
        }
        return ishave;
    }

    @Override
    public void onPageLodingClickListener(List<PhotoInfo> list) {
        titleName.setText(getString(R.string.selector_img_already_select_str) + "(0/" + maxCount + ")");
        title_right_layout.setVisibility(View.VISIBLE);
        manager.beginTransaction();
        photoFragment = new PhotoFragment();
        photoFragment.setClickConfimButtonListener(this);
        Bundle bundle = new Bundle();
        PhotoSerializable serializable = new PhotoSerializable();
        // Each newly opened folder starts empty: the shared selection is cleared and every photo's
        // choose flag is reset, so "count" is always 0.
        hasList.clear();
        for (PhotoInfo photoInfoBean : list) {
            photoInfoBean.setChoose(false);
        }
        serializable.setList(list);
        bundle.putInt("count", hasList.size());
        bundle.putInt("maxNum", maxCount);
        bundle.putSerializable("list", serializable);
        photoFragment.setArguments(bundle);
        // The hide is committed on its own and kept off the back stack, while adding the grid is
        // recorded. Back therefore removes the grid but leaves the folder list hidden until it is
        // shown again.
        FragmentTransaction ft1 = manager.beginTransaction();
        ft1.hide(photoFolderFragment).commit();
        ft1 = manager.beginTransaction();
        ft1.add(R.id.body, photoFragment);
        ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft1.addToBackStack(null);
        ft1.commit();
        backInt++;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows leftClick, but keeps hasList and leaves the title's right area visible; false is
        // returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && backInt == 0) {
            GoloActivityManager.create().finishActivity(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && backInt == 1) {
            resetTitleRightMenu();
            backInt--;
            titleName.setText(R.string.selector_img_str);
            FragmentTransaction ft = manager.beginTransaction();
            ft.show(photoFolderFragment).commit();
            manager.popBackStack(0, 0);
        }
        return false;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Empties the selection list, which may be the same list the fragment holds.
        if (hasList != null) {
            hasList.clear();
        }
    }

    @Override
    public void clickConfim() {
        // The fragment's own confirm button takes the same path as the title bar's right button.
        setResultImg();
    }
}
