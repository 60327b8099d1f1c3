package com.renvenix.golo3.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads a picture file scaled down by powers of two until its longer side is near size pixels.
 */
public class BitmapTool {

    public static Bitmap decodeBitmapBySize(String path, int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int longer = Math.max(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (size > 0 && longer / (opts.inSampleSize * 2) >= size) {
            opts.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, opts);
    }
}
