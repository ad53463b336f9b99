/*
 * Walks the app screen by screen. Each activity is built from the launch intent or from the intent
 * the previous screen started, and its main looper runs until it finishes or about 5 s of
 * simulated time pass. Then its texts are collected and its window is drawn to a PNG. The stub
 * backend serves as proxy throughout and is stopped after the walk, which ends after five screens
 * or when a screen starts nothing.
 */
package com.galvovo.ecar_operation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubBackend;

/**
 * The start: launches the app's launcher activity under Robolectric (the phone's stand-in) with the
 * stand-in backend, runs the main looper through the splash and on, and prints each screen it
 * reaches (activity and visible texts); a PNG of each goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start().useAsProxy();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.galvovo.ecar_operation");
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Up to 100 rounds of 50 ms simulated time, about 5 s in all, stopping early once the
            // screen finishes, as a splash does when it hands on.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The real 10 ms sleep gives work on other threads time to post its results to the
                // looper.
                Thread.sleep(10);
            }
            View decor = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            visibleTexts(decor, texts);
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + " " + texts);
            File png = new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            // Sized to the laid-out decor view; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Consumes the recorded start; null ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        backend.stop();
    }

    /**
     * Depth-first, so texts come in view-tree order; isShown drops views hidden by themselves or
     * by an ancestor, and empty texts are skipped.
     */
    private static void visibleTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
