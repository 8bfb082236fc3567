/*
 * Finds the launcher activity whose label matches the app's label, starts it as a launcher tap
 * would, lays out its window at 480 by 800 pixels and saves a PNG of it under target/. It does not
 * extend AppTest, so it runs against the plain application without that class's waiting or
 * teardown.
 */
package com.zalremex.actionhq;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does and writes a picture of its first screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launcherScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // The manifest has two launcher entries (the app and its actions popup): a user taps the
        // one that carries the app's name.
        Intent launch = null;
        // Limited to this package, so launcher entries of other packages are skipped.
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (ResolveInfo entry : pm.queryIntentActivities(query, 0)) {
            if (entry.loadLabel(pm).toString().equals(context.getApplicationInfo().loadLabel(pm).toString())) {
                // When more than one entry matches, the last one wins.
                launch = new Intent(query).setClassName(context, entry.activityInfo.name);
            }
        }
        assertNotNull("no MAIN/LAUNCHER activity named after the app in the manifest", launch);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View screen = activity.getWindow().getDecorView();
        // With no real screen behind the window, it is measured and laid out at a fixed 480x800
        // before drawing, or it would have no size to draw.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The short class name starts with a dot for classes inside the app package; the regex
        // drops it, e.g. ".ui.MainActionActivity" gives target/screen-ui.MainActionActivity.png.
        File png = new File("target/screen-" + launch.getComponent().getShortClassName().replaceAll("^\\.", "") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
