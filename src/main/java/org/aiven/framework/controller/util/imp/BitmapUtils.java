/*
 * Saves bitmaps as JPEG files and decodes image files downsampled toward a requested size.
 */
package org.aiven.framework.controller.util.imp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static boolean saveBitmapToImg(Bitmap bitmap, String path, int quality) throws IOException {
        // Replaces any existing file. The stream is closed even if compress throws, and the result
        // tells whether compression succeeded.
        FileOutputStream out = new FileOutputStream(path);
        try {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /** Decodes the file with a power-of-two sample size that keeps it at least reqWidth x reqHeight. */
    public static Bitmap readBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 file with a 1000x700 request. Sample 2 gives 2000x1500 and 4 gives
        // 1000x750, but 8 would give 500, below 1000, so the sample is 4. A zero or negative
        // request decodes at full size.
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth
                && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
