/*
 * Runs the manifest's launcher under Robolectric with native graphics and reports the screen the
 * app settles on. After each settle it builds every activity the app started on its own, so the
 * last one built is taken as the front screen. That screen and any dialog still showing are
 * printed as text, then drawn together into a PNG.
 */
package com.obraren.vipgift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.backend.BackendStandIn;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (not part of the test suite): Robolectric creates the app from the manifest,
 * this starts the manifest's launcher, lets it run until the screen settles, prints the visible
 * texts of what the user sees and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // The debug host setting points the app at the backend stand-in.
        ServerAddressManager.getInstance().setTestHost(BackendStandIn.start());
        SceneAdSdk.getParams().setDebug(true);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads the launcher class named by the launch intent; asSubclass throws if it is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        // Screens the app starts on its own come up in front, as on a device.
        Intent next;
        // Each pass pops the next started intent and builds it with that intent, so a chain of
        // starts ends on its last screen.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            launcher = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(launcher, next).setup().get();
            settle();
        }

        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed and drawn.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;

        System.out.println("Screen: " + launcher.getName() + (dialogView != null ? " with " + dialog.getClass().getName() : ""));
        printTexts(screen);
        if (dialogView != null) {
            printTexts(dialogView);
        }

        int width = screen.getWidth();
        int height = screen.getHeight();
        // The size comes from the laid-out decor view; createBitmap throws when the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogView != null) {
            // Black at alpha 0x99 dims the screen under the dialog.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            // Measured at most the screen size, laid out at the origin, then centred: a 1080 px
            // screen and an 800 px dialog give a 140 px offset.
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
            // save and restore keep the translation from reaching later drawing.
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        File out = new File("target", "start-screen.png");
        // Creates target when missing; the result is ignored, and a failure shows up when the
        // stream opens.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("PNG: " + out.getAbsolutePath() + " (" + width + "x" + height + ")");
    }

    /** Lets the app's timers, network answers and UI posts run for a few seconds. */
    private static void settle() throws InterruptedException {
        // 100 rounds of 50 ms looper time and a 20 ms sleep give five seconds of app time and at
        // least two seconds of real time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are both skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        // Walks the children depth-first in child order, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
