package com.fenneNo.arsen.bloti_hashiv3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start. Robolectric is its host, and this does a phone's part: it opens the launcher
 * activity of the manifest, lets the splash's timer run, starts the activity the splash asked for
 * and saves what its window shows to target/screen.png. It asserts nothing: `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    static ActivityController<? extends Activity> table;

    static MainActivity launch() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first activity the manifest gives for MAIN and LAUNCHER. With none, get(0)
        // throws.
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main)
                .setup().get();
        // The splash's timer must fire within these 500 ms of fake time, or next below is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Kept static so tests can recreate the table, as turning the phone does.
        table = Robolectric.buildActivity(started, next).setup();
        // Runs what setup posted, so the first row is laid out before tests look at it.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with a ClassCastException if the splash started anything but MainActivity.
        return (MainActivity) table.get();
    }

    @Test
    public void start() throws Exception
    {
        View screen = launch().getWindow().getDecorView();
        // createBitmap throws if the window has zero width or height. Native graphics mode gives
        // it a real size and real drawing.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The target directory must exist, or the stream cannot open.
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen: " + png.getAbsolutePath());
    }
}
