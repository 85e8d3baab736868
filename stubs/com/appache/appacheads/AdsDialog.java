// Stand-in for Appache ads, which no registry here serves: a load succeeds at once, a shown ad is
// a plain dialog, and dismissing it uses the ad up.
package com.appache.appacheads;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

public class AdsDialog extends DialogFragment {
    private AppAcheAdsListener listener;
    private boolean loaded;

    public void setListener(AppAcheAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String adId, Context context) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
