/*
 * Starts AgencyServer on port 8089, runs the nested Screen test through JUnitCore, stops the
 * server and exits with 0 only when no test failed. Screen builds MainActivity on a 360 by 640 dp
 * device with native graphics, lets the main looper run for about three seconds so the server's
 * answers arrive, then prints every shown non-empty text and saves the window as a PNG.
 */
package com.valbelor.anastasia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbelor.anastasia.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import agency.AgencyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the stand-in agency server, then the manifest's launcher
 * activity in Robolectric, prints the texts the screen shows and writes it to target/screen.png.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        AgencyServer server = AgencyServer.start(8089);
        // Screen is run as a JUnit class because Robolectric sets up its Android environment only
        // under its test runner.
        int failures = JUnitCore.runClasses(Screen.class).getFailureCount();
        server.stop();
        // The exit status lets a calling script tell a failed screen from a good one.
        System.exit(failures == 0 ? 0 : 1);
    }

    /**
     * NATIVE graphics draw real pixels into the Bitmap, and the qualifiers fix the screen at 360
     * by 640 dp so the picture has a set size.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Screen {
        @Test
        public void show() throws Exception {
            // A device has an ANDROID_ID; Robolectric's host leaves it empty.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start0device0id");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The server answers on other threads; the main looper's clock moves on meanwhile.
            for (int i = 0; i < 150; i++) {
                // 150 rounds of 20 ms move both the looper's clock and real time on, about three
                // seconds in all, so replies from server threads are posted and then handled.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour with
            // alpha.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/screen.png");
        }

        /**
         * Depth-first walk in child order; a view that is not shown is skipped together with all
         * its children.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
