/*
 * An example run rather than an assertion test. It drives SplashActivity to MainActivity, prints
 * every visible text and leaf view of the start screen, and renders the decor view into
 * target/start-screen.png. print walks the view tree depth first, so its output follows child
 * order.
 */
package com.dalvabex.horoscopenewzodiac;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host: mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 * Prints what the start screen shows and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        // Every media source gets a length of 3,600,000 ms, one hour, and no preparation delay, so
        // the music has something to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds of main-looper time let any delayed work the splash posted run before its
        // started intent is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's size after setup, and ARGB_8888 keeps full colour.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("music playing: " + activity.mediaPlayer.isPlaying()
                + "; screen written to target/start-screen.png");
    }

    private static void print(View view) {
        // A visible TextView prints its text. A hidden one matches no printing branch, because it
        // is not a ViewGroup and fails isShown.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("shows: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // A group prints nothing itself. Hidden groups are still walked, but their children
            // fail isShown and print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.isShown()) {
            // Any other visible leaf prints its class name.
            System.out.println("shows: " + view.getClass().getSimpleName());
        }
    }
}
