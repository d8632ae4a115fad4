/*
 * Loads images on a three-thread pool and sets them on ImageViews back on the main thread. display
 * records the requested uri for each view. load reads the image from the network or a file, scales
 * it to the config's size if set and clips it to rounded corners. The main-thread post applies the
 * result only if the view still wants that uri. A failed or empty load shows the config's fail
 * bitmap; with no fail bitmap, the view is left unchanged.
 */
package org.aiven.framework.controller.net.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import org.aiven.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;
import org.aiven.framework.controller.util.imp.BitmapUtils;
import org.aiven.framework.controller.util.imp.log.Logs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from a file path or an http(s) URL in an ImageView, scaled and with round
 * corners; the config's fail bitmap when it can't be read.
 */
public class FinalBitmap {
    /**
     * Shared by all instances: at most three images load at once, and the rest wait in the queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    /** The uri last asked for each view (main thread only), so a late load can't overwrite it. */
    private static final Map<ImageView, String> REQUESTED = new WeakHashMap<>();

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public BitmapDisplayConfig loadDefautConfig() {
        return new BitmapDisplayConfig();
    }

    public void display(final ImageView view, final String uri, BitmapDisplayConfig config) {
        // Config values are copied now, so changing the config after display is called doesn't
        // affect this load.
        final int width = config.getBitmapWidth();
        final int height = config.getBitmapHeight();
        final int corner = config.getCornerPx();
        final Bitmap fail = config.getLoadfailBitmap();
        // Recorded before the job is queued, so a later display on the same view supersedes this
        // one even if this one finishes last.
        REQUESTED.put(view, uri);
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = load(uri, width, height, corner);
            } catch (Exception e) {
                Logs.logE(e);
            }
            final Bitmap shown = bitmap != null ? bitmap : fail;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Example: display(v, "a") then display(v, "b"). If "a" finishes after "b" was
                // requested, the stored uri is "b" and the "a" image is dropped.
                if (TextUtils.equals(uri, REQUESTED.get(view)) && shown != null) {
                    view.setImageBitmap(shown);
                }
            });
        });
    }

    private static Bitmap load(String uri, int width, int height, int corner) throws Exception {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        Bitmap bitmap;
        // Network images are decoded at full size and then scaled; file paths are first decoded
        // subsampled by readBitmap.
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } else {
            bitmap = BitmapUtils.readBitmap(uri, width, height);
        }
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            // Scales to the exact width and height, so the aspect ratio is not kept; a zero or
            // negative size skips scaling.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (corner <= 0) {
            return bitmap;
        }
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is capped at half the shorter side. Corner 50 on a 60x80 bitmap gives radius
        // 30, which fully rounds the short edges.
        float radius = Math.min(corner, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f);
        // The CLAMP shader paints the source pixels inside the rounded rectangle; outside the
        // corners the ARGB_8888 bitmap stays transparent.
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return rounded;
    }
}
