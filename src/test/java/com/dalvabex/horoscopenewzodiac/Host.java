package com.dalvabex.horoscopenewzodiac;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part: starts the app as Android does and plays what the device would. */
class Host {
    static ActivityController<SplashActivity> splash;
    static ActivityController<MainActivity> controller;

    /** Launches SplashActivity, lets its ad come and go and starts the MainActivity it sent. */
    static ActivityController<MainActivity> launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        return controller;
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launches with both permissions granted and opens the date screen. */
    static MainActivity dateScreen() {
        grant();
        MainActivity activity = launch().get();
        tap(activity, R.id.textViewStart);
        return activity;
    }

    /** Picks a day and 1-based month on the date screen and taps OK. */
    static void pickAndConfirm(MainActivity activity, int day, int month) {
        ((DatePicker) activity.findViewById(R.id.datePicker)).updateDate(2000, month - 1, day);
        tap(activity, R.id.imageViewOK);
    }

    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger down and up on a view that listens to touches. */
    static void touch(MainActivity activity, int id) {
        press(activity.findViewById(id));
        idle();
    }

    /** The same, with nothing queued run after it, as when a second tap follows at once. */
    static void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A tap on the dialog's background, beside its buttons. */
    static void tapBeside(MainActivity activity) {
        ((View) activity.findViewById(R.id.textViewDialog).getParent()).performClick();
        idle();
    }

    static void back(MainActivity activity) {
        activity.onBackPressed();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    static boolean visible(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
