/*
 * Walks the app screen by screen under Robolectric. Each round builds the activity named by the
 * current intent and idles the main looper three seconds. It then draws the decor view into a
 * bitmap, saves it as a numbered PNG, prints the visible texts and takes the next activity that
 * screen started. The walk ends when nothing is started, when the started intent names no
 * component, or after MAX_SCREENS screens.
 */
package com.dorlebex.fitness;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: {@code mvn -q test -Dtest=RunApp}. Not part of a plain {@code mvn test}.
 * Boots the app under Robolectric, grants the permissions the manifest asks for (as a user would
 * on the first screen), starts the MAIN/LAUNCHER activity (or -Dactivity=CLASS), runs the main
 * looper past the splash delay and follows each activity that the shown one starts, writing a PNG
 * of every screen reached to target/screens/ and printing its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    /**
     * Caps the walk, so screens that start each other in a loop still stop after eight PNGs.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // A manifest that asks for no permissions leaves requestedPermissions null, and then
        // nothing is granted.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent intent;
        String name = System.getProperty("activity");
        if (name != null && !name.isEmpty()) {
            // A leading dot is relative to the package, so ".SplashAct" becomes the package name
            // followed by ".SplashAct"; any other value is taken as a full class name.
            intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in AndroidManifest.xml", intent);
        }
        File dir = new File("target/screens").getAbsoluteFile();
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            String className = intent.getComponent().getClassName();
            Class<? extends Activity> activityClass = Class.forName(className).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
            // Three seconds of looper time runs delayed posts, such as a splash timer, before the
            // screen is captured, so a screen that moves on has already started its successor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity activity = controller.get();
            View screen = activity.getWindow().getDecorView();
            // Each side is at least 1, because createBitmap rejects a zero size, which an
            // unmeasured view reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The number keeps the order and keeps two visits of one activity apart, e.g.
            // 1-SplashAct.png and 3-SplashAct.png.
            File png = new File(dir, n + "-" + activityClass.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("Screen " + n + ": " + className + " (" + app.getClass().getName() + ") -> " + png);
            printTexts(screen);
            // Starts made from the activity are checked first, then those made through the
            // application context.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            // An implicit intent has no component and so no class to build; clearing it ends the
            // loop.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("  starts " + intent + " (not an activity of the app)");
                intent = null;
            }
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden view and its whole
        // subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
