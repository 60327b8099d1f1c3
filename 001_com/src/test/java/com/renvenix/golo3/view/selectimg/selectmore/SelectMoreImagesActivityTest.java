package com.renvenix.golo3.view.selectimg.selectmore;

import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.view.selectimg.FileConstant;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Pictures picked from a gallery folder come back with their thumbnails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectMoreImagesActivityTest {

    /** The device's gallery: the pictures written by the test. */
    public static class Gallery extends ContentProvider {
        public static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{i + 1, paths.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void twoPicturesOfAFolderArePickedAndReturnedWithThumbnails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationConfig.context = app;
        File dcim = new File(app.getFilesDir(), "DCIM");
        dcim.mkdirs();
        Gallery.paths.clear();
        Gallery.paths.add(picture(dcim, "a.jpg"));
        Gallery.paths.add(picture(dcim, "b.jpg"));
        Gallery.paths.add(picture(dcim, "c.jpg"));
        Robolectric.setupContentProvider(Gallery.class, "media");

        Intent intent = new Intent(app, SelectMoreImagesActivity.class);
        intent.putExtra("maxNum", 2);
        SelectMoreImagesActivity activity = Robolectric.buildActivity(SelectMoreImagesActivity.class, intent)
                .setup().get();

        ListView folders = (ListView) activity.findViewById(R.id.listView);
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // the third pick is refused: at most two
        for (int position = 0; position < 3; position++) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        activity.findViewById(R.id.confirm_ok).performClick();
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ImgThumbBean> picked = (ArrayList<ImgThumbBean>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(FileConstant.PIC_DADA_PATHS_KEY);
        assertEquals(2, picked.size());
        assertEquals(Gallery.paths.get(0), picked.get(0).getImg());
        assertEquals(Gallery.paths.get(1), picked.get(1).getImg());
        assertTrue(new File(picked.get(0).getImgthumb()).isFile());
    }
}
