package com.renvenix.golo3.view.selectimg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.view.selectimg.selectmore.SelectMoreImagesActivity;
import com.renvenix.golo3.view.selectimg.selectmore.ThumbnailsUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The picture menu (layout_pic_menu): take a photo, or pick up to maxNum pictures from the
 * gallery (SelectMoreImagesActivity). Either way the caller gets the pictures as a list of
 * ImgThumbBean under FileConstant.PIC_DADA_PATHS_KEY and the first one alone under
 * PIC_DADA_PATH_KEY; cancel returns nothing.
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

    private static final int REQ_CAMERA = 1;
    private static final int REQ_GALLERY = 2;
    private static final String KEY_PHOTO_PATH = "photo_path";

    private int maxNum;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pic_menu);
        maxNum = getIntent().getIntExtra(FileConstant.PIC_MAX_NUM, 1);
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_PATH) != null) {
            photoFile = new File(savedInstanceState.getString(KEY_PHOTO_PATH));
        }
        findViewById(R.id.photograph_btn2).setOnClickListener(this);
        findViewById(R.id.localPhotos_btn2).setOnClickListener(this);
        findViewById(R.id.cancel_btn2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photograph_btn2) {
            File dir = new File(FileConstant.SELECT_IMG_PATH);
            dir.mkdirs();
            photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(camera, REQ_CAMERA);
        } else if (id == R.id.localPhotos_btn2) {
            Intent gallery = new Intent(this, SelectMoreImagesActivity.class);
            gallery.putExtra(FileConstant.PIC_MAX_NUM, maxNum);
            startActivityForResult(gallery, REQ_GALLERY);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_PATH, photoFile.getAbsolutePath());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<ImgThumbBean> list;
        if (requestCode == REQ_CAMERA && photoFile != null && photoFile.exists()) {
            list = new ArrayList<ImgThumbBean>();
            list.add(ThumbnailsUtil.getImgThumbBean(photoFile.getAbsolutePath()));
        } else if (requestCode == REQ_GALLERY && data != null) {
            list = (ArrayList<ImgThumbBean>) data.getSerializableExtra(FileConstant.PIC_DADA_PATHS_KEY);
        } else {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra(FileConstant.PIC_DADA_PATHS_KEY, list);
        // the callers of one picture read it alone
        result.putExtra(FileConstant.PIC_DADA_PATH_KEY, list.get(0));
        setResult(RESULT_OK, result);
        finish();
    }
}
