/*
 * Crops and scales a bitmap to a centered thumbnail of the given size through the platform
 * ThumbnailUtils, passing options through.
 */
package org.aiven.framework.controller.util.imp.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

public class ThumbnailUtils {

    public static Bitmap extractThumbnail(Context context, Bitmap source, int width, int height, int options) {
        return android.media.ThumbnailUtils.extractThumbnail(source, width, height, options);
    }
}
