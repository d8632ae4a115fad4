/*
 * Helpers for the avatar picture flow. openAlbum and openCamera launch a picker for a result,
 * getImagePath turns the returned uri into a file path, cropImage sends a picture to a crop
 * activity that writes to a given uri, and loadBitmap reads the file back. Each start method only
 * launches an activity, and the caller matches the results by request code.
 */
package com.dorlebex.fitness.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/** Avatar pictures: pick from the album, take with the camera, crop, and read back. */
public class ImageLoader {

    /** The picture at a local path, or null when there is none. */
    public static Bitmap loadBitmap(String path, Context context) {
        // context is not used. decodeFile returns null when the file is missing or cannot be
        // decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCamera(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to output instead of returning a thumbnail, and the
        // flag grants it write access there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file path behind a picked picture's uri. */
    public static String getImagePath(Context context, Uri uri) {
        // Content uris are looked up in the media DATA column. If the query yields no cursor or no
        // row, or the uri is not a content uri, the uri's own path is returned.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    public static void cropImage(Activity activity, Uri source, Uri output, int aspectX, int aspectY,
                                 int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropped picture goes to output rather than into the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
