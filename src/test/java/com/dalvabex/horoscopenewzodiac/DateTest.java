/*
 * Robolectric tests of the date screen: the picker starts at today, and OK passes the day and
 * month to CameraFragment. They also cover the lock dialog in front of the horoscope and the order
 * in which back unwinds dialogs and screens. Each test begins with Host.dateScreen, so both
 * permissions are granted and start has been tapped.
 */
package com.dalvabex.horoscopenewzodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateTest {

    @Test
    public void okSendsTodayOrThePickedDateAndBackReturns() {
        MainActivity activity = Host.dateScreen();
        Calendar today = Calendar.getInstance();
        DatePicker picker = activity.findViewById(R.id.datePicker);
        // DatePicker months are 0-based, like Calendar.MONTH.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());

        Host.tap(activity, R.id.imageViewOK);
        CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("game_Fragment");
        assertEquals(today.get(Calendar.DAY_OF_MONTH), camera.mDay);
        // mMounth is kept 1-based, so the expected value is Calendar's month plus one; in March,
        // MONTH is 2 and mMounth is 3.
        assertEquals(today.get(Calendar.MONTH) + 1, camera.mMounth);

        Host.back(activity);
        // pickAndConfirm takes a 1-based month, so 7, 3 means 7 March and must come through as
        // mDay 7 and mMounth 3.
        Host.pickAndConfirm(activity, 7, 3);
        // The fragment is looked up again because back removed the earlier one.
        camera = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("game_Fragment");
        assertEquals(7, camera.mDay);
        assertEquals(3, camera.mMounth);

        Host.back(activity);
        // Back on the date screen leaves it for the start screen.
        Host.tap(activity, R.id.imageViewBack);
        assertFalse(Host.shows(activity, "date_Fragment"));
        assertTrue(Host.visible(activity, R.id.textViewStart));
    }

    @Test
    public void lockedHoroscopeAsksForTheVideoAndYesUnlocksIt() {
        MainActivity activity = Host.dateScreen();
        assertTrue(Host.visible(activity, R.id.imageViewLock));
        // While the horoscope is locked, a tap shows the dialog over the picker, and the picker
        // stays visible.
        Host.tap(activity, R.id.textViewHoro);
        assertTrue(Host.visible(activity, R.id.textViewDialog));
        assertTrue(Host.visible(activity, R.id.datePicker));
        Host.tap(activity, R.id.textViewNO);
        assertFalse(Host.shows(activity, "dialog_fragment"));

        Host.tap(activity, R.id.textViewHoro);
        // A tap beside the buttons must leave the dialog open.
        Host.tapBeside(activity);
        assertTrue(Host.visible(activity, R.id.textViewYES));
        Host.tap(activity, R.id.textViewYES);
        assertFalse(Host.shows(activity, "dialog_fragment"));
        // YES is expected to raise no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The lock is checked only after the activity has paused and resumed.
        Host.controller.pause().resume();
        assertFalse(Host.visible(activity, R.id.imageViewLock));

        Host.tap(activity, R.id.textViewHoro);
        assertTrue(Host.shows(activity, "horo_Fragment"));
    }

    @Test
    public void unlockedHoroscopeOpensItsPageAndBackReturns() {
        MainActivity activity = Host.dateScreen();
        Host.tap(activity, R.id.textViewHoro);
        Host.tap(activity, R.id.textViewYES);
        // Now that it is unlocked, the horoscope tap opens the page instead of the dialog.
        Host.tap(activity, R.id.textViewHoro);
        TextView text = activity.findViewById(R.id.textViewHoroText);
        assertTrue(text.isShown());
        assertEquals(activity.getString(R.string.horo_text), text.getText().toString());
        Host.back(activity);
        assertFalse(Host.shows(activity, "horo_Fragment"));
        assertTrue(Host.visible(activity, R.id.datePicker));
    }

    @Test
    public void backClosesTheDialogFirstThenPopsTheScreen() {
        MainActivity activity = Host.dateScreen();
        Host.tap(activity, R.id.textViewHoro);
        // The first back closes only the dialog and leaves the date screen; the second back
        // returns to start.
        Host.back(activity);
        assertFalse(Host.shows(activity, "dialog_fragment"));
        assertTrue(Host.visible(activity, R.id.datePicker));
        Host.back(activity);
        assertTrue(Host.visible(activity, R.id.textViewStart));
    }
}
