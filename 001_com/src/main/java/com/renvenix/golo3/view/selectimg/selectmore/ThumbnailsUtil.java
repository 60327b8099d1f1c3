package com.renvenix.golo3.view.selectimg.selectmore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes the small copy of a picked picture that is shown and uploaded beside it: at most
 * THUMB_SIZE pixels on its longer side, JPEG, in the app's cache folder.
 */
public class ThumbnailsUtil {

    private static final int THUMB_SIZE = 200;

    /** The picture's path and its thumbnail's path (the picture itself when it cannot be read). */
    public static ImgThumbBean getImgThumbBean(String path) {
        ImgThumbBean bean = new ImgThumbBean();
        bean.setImg(path);
        bean.setImgthumb(path);
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int longer = Math.max(opts.outWidth, opts.outHeight);
            if (longer <= 0) {
                return bean;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            while (longer / (opts.inSampleSize * 2) >= THUMB_SIZE) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return bean;
            }
            float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            File out = new File(ApplicationConfig.context.getCacheDir(),
                    "thumb_" + new File(path).getName().hashCode() + "_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            bean.setImgthumb(out.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
