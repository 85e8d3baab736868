/*
 * Robolectric tests of ad pacing and the button sound, driven through Host from the date screen.
 * The first test expects an ad on every second counted action, with the networks taking turns. An
 * AdMob turn shows and closes without leaving a dialog, while an Appache turn shows as a dialog.
 * The second test expects each button press to play R.raw.hit once.
 */
package com.dalvabex.horoscopenewzodiac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void countedActionsShowAnAdEverySecondTimeAlternatingNetworks() {
        // Before any counted action on the date screen, countADS is expected at 2.
        MainActivity activity = Host.dateScreen();
        assertEquals(2, activity.countADS);
        Host.tap(activity, R.id.imageViewOK);
        assertEquals("the interstitial showed", 1, activity.countADS);
        Host.touch(activity, R.id.imageViewBack);
        assertEquals(2, activity.countADS);
        // This counted action falls on the Appache turn, so a dialog shows; once it is dismissed
        // and the looper idles, the ad must be loaded again.
        Host.tap(activity, R.id.imageViewBack);
        Dialog appache = ShadowDialog.getLatestDialog();
        assertTrue(appache.isShowing());
        appache.dismiss();
        Host.idle();
        assertTrue("a closed Appache ad loads again", activity.appacheADS.isLoaded());

        // A second round through start and back brings ads to 3 and leaves the latest dialog
        // unchanged, which shows that the networks alternate.
        Host.tap(activity, R.id.textViewStart);
        Host.back(activity);
        assertEquals(1, activity.countADS);
        assertEquals(3, activity.ads);
        assertEquals("the AdMob turn shows no dialog", appache, ShadowDialog.getLatestDialog());
        Host.tap(activity, R.id.textViewStart);
        Host.tap(activity, R.id.imageViewOK);
        assertEquals("a closed interstitial loads again", 1, activity.countADS);
        // The last pair must bring the Appache turn back as a newly showing dialog.
        Host.touch(activity, R.id.imageViewBack);
        Host.back(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void everyButtonPressPlaysTheHitSound() {
        // dateScreen has already tapped start, so the five presses here plus that one make the six
        // expected playbacks.
        MainActivity activity = Host.dateScreen();
        Host.tap(activity, R.id.textViewHoro);
        Host.tap(activity, R.id.textViewNO);
        Host.tap(activity, R.id.imageViewOK);
        Host.touch(activity, R.id.imageViewBack);
        Host.tap(activity, R.id.imageViewBack);
        assertEquals(6, shadowOf(activity.soundPool).getResourcePlaybacks(R.raw.hit).size());
    }
}
