/*
 * Robolectric tests of launch and the start screen. They cover the fullscreen splash handing over
 * to MainActivity once and the start fragment's buttons, banner and looping music, which follows
 * pause and resume. They also cover the permission gate before the date screen and the more-games
 * link.
 */
package com.dalvabex.horoscopenewzodiac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchStartsMainActivityOnceAfterTheSplashAd() {
        MainActivity main = Host.launch().get();
        SplashActivity splash = Host.splash.get();
        // FLAG_FULLSCREEN is one bit of the window flags, so it is masked out rather than compared
        // whole.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), main.getIntent().getComponent().getClassName());
        // The started intents are cleared and six more seconds are run, to check that the splash
        // starts nothing else later.
        shadowOf(splash).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startScreenShowsButtonsAndMusicPlaysOnlyInFront() {
        ActivityController<MainActivity> controller = Host.launch();
        MainActivity activity = controller.get();
        assertTrue(Host.shows(activity, "start_fragment"));
        assertTrue(Host.visible(activity, R.id.textViewStart));
        // A non-null animation means the start button was given one.
        assertNotNull(activity.findViewById(R.id.textViewStart).getAnimation());
        assertTrue(Host.visible(activity, R.id.textViewMoreGames));
        assertTrue(Host.visible(activity, R.id.adView));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
        // Pause must stop the player, and resume must start it again.
        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void startOpensTheDateScreenOnlyOnceBothPermissionsAreGranted() {
        MainActivity activity = Host.launch().get();
        // Without the permissions, start asks for CAMERA and WRITE_EXTERNAL_STORAGE in that order
        // and does not open the date screen.
        Host.tap(activity, R.id.textViewStart);
        assertFalse(Host.shows(activity, "date_Fragment"));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Both the shadow grant and the callback with MY_PERMISSIONS_REQUEST_CAMERA are supplied,
        // as a real grant gives both.
        Host.grant();
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.tap(activity, R.id.textViewStart);
        assertTrue(Host.shows(activity, "date_Fragment"));
    }

    @Test
    public void moreGamesOpensTheLink() {
        Host.grant();
        MainActivity activity = Host.launch().get();
        Host.tap(activity, R.id.textViewMoreGames);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The view intent's data must equal the Uri parsed from the appelsin string.
        assertEquals(Uri.parse(activity.getString(R.string.appelsin)), intent.getData());
    }
}
