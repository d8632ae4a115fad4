/*
 * Helpers for converting display units, reading EXIF rotation, and turning a ScrollView into a
 * shareable image. dpToPx and pxToDp read a lazily filled static density cache, so the first
 * Context passed decides the density for all later calls, while dpToPxFromDensity and spToPx read
 * the metrics fresh each time. Capturing runs captureScrollView, then compressToLimit, then
 * saveBitmapToFile, and the returned path can be handed to shareContent, which attaches it when it
 * names an existing file.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Zero means not loaded yet; getDisplayDensity uses that to fill all three metric fields once,
     * from whatever Context arrives first.
     */
    private static float density;
    private static TypedValue typedValue = new TypedValue();
    public static float getDisplayDensity(Context ctx) {
        if (density == 0) {
            initDisplayMetrics(ctx);
        }
        return density;
    }
    private static void initDisplayMetrics(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
    public static int dpToPx(Context ctx, float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * ImageUtils.getDisplayDensity(ctx) + 0.5f);
    }
    public static int pxToDp(Context ctx, float px) {
        // Same rounding in the other direction: 100 px at density 3 gives 33.33 + 0.5, truncated
        // to 33 dp.
        return (int) (px / ImageUtils.getDisplayDensity(ctx) + 0.5f);
    }
    public static int getImageRotation(String imgpath) {
        int rotation=0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgpath);
            // A missing tag falls back to ORIENTATION_NORMAL, and every value other than the three
            // plain rotations, mirrored ones included, leaves rotation at 0.
            int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            Log.e("jxf", "orientation" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation=90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation=180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation=270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable file also ends here with 0, so callers can't tell a failure from an
        // upright image.
        return rotation;
    }
    public static Bitmap compressToLimit(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);     //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Each loop pass recompresses the original bitmap rather than the previous output, first
        // at quality 100 and then 10 lower each time; the size test uses integer kilobytes, so up
        // to 1,049,599 bytes (1024 KB) ends the loop.
        int options = 100;
        //循环判断如果压缩后图片是否大于1M,大于继续压缩
        while ( baos.toByteArray().length / 1024>1024) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is a new bitmap decoded from the final JPEG bytes, and the input bitmap is
        // left as it was.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }
    /**
     * Expects a laid-out view: a zero width or a zero summed child height makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Paints each child white in the live view, so transparent areas come out white in the
            // capture and stay white on screen afterwards.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the whole ScrollView, including content scrolled out of sight, into the
        // content-height bitmap.
        scrollView.draw(canvas);
        return bitmap;
    }
    public static String saveScrollView(ScrollView view) {
        // Each step's output feeds the next, and the path returned is the one saveBitmapToFile
        // built, even if its write failed.
        Bitmap bitmap = captureScrollView(view);
        bitmap = compressToLimit(bitmap);
        String imgurl = saveBitmapToFile(bitmap);
        return imgurl;
    }
    public static void shareContent(Context context, String title, String sub,
                                    String message, String imgDir) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // A non-empty path that names no existing file sets no MIME type and attaches nothing,
        // while a null or empty path shares text only.
        if (imgDir != null && !imgDir.equals("")) {
            File file = new File(imgDir);
            if (file.exists() && file.isFile()) {
                sendIntent.setType("image/jpg");
                Uri u = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(context,"com.dorlebex.fitness.fileprovider",file);
                }else {
                    u = Uri.fromFile(file);
                }

                sendIntent.putExtra(Intent.EXTRA_STREAM, u);
            }
        } else {
            sendIntent.setType("text/plain");
        }
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // Needed because the context passed in may not be an Activity.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sendIntent, title));
    }
    public static String saveBitmapToFile(Bitmap bmp) {
        String imgdir="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                Locale.US);
        File myCaptureFile = new File("/sdcard/image");
        if (!myCaptureFile.isDirectory()) {
            try {
                myCaptureFile.mkdir();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        // The file is named after the current second, using Locale.US so the digits are ASCII; two
        // saves within the same second write to the same file.
        imgdir=myCaptureFile+"/"+format.format(new Date())+".png";
        try {
            fos = new FileOutputStream(imgdir);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgdir;
    }
    public static int dpToPxFromDensity(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    public static int spToPx(Context ctx, float sp) {
        // scaledDensity includes the user's font-size setting: 14 sp at density 3 with a 1.15 font
        // scale gives 48.3 + 0.5, truncated to 48 px.
        float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /** A size in dp as the pixel value given to TextView.setTextSize. */
    public static float toTextSize(Context ctx, float dp) {
        // The dp value is rounded to whole pixels first, then widened back to float.
        return dpToPx(ctx, dp);
    }
}
