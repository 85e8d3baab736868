/*
 * Result screen. It loads a banner ad, shows the picture CameraFragment saved at BASE_PATH, and
 * runs the same animation on four of the buttons. Each button click is passed to the host activity
 * as an index through OnSelectedButtonListener.onEndClickButton.
 */
package com.dalvabex.horoscopenewzodiac;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EndFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_end, container, false);
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);



        // The device id from resources is registered as a test device, so that device receives
        // test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.ID_DEVICE)).build();
        mAdView.loadAd(adRequest);

        ImageView mImageViewScreen = (ImageView) rootView.findViewById(R.id.imageViewResult);
        FileInputStream fis;
        try {
            // If the file is missing, FileInputStream throws FileNotFoundException, an
            // IOException, which is caught and ignored, leaving the ImageView empty. decodeStream
            // returns null for data it cannot decode, and null is then set as the image.
            File file = new File(CameraFragment.BASE_PATH);
            fis = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            mImageViewScreen.setImageBitmap(bitmap);
        } catch (IOException e) {

        }

        ImageView imageViewVK = (ImageView) rootView.findViewById(R.id.imageViewVK);
        ImageView imageViewFB = (ImageView) rootView.findViewById(R.id.imageViewFB);
        ImageView imageViewInsta = (ImageView) rootView.findViewById(R.id.imageViewINST);
        ImageView imageViewShare = (ImageView) rootView.findViewById(R.id.imageViewShare);
        ImageView imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);

        imageViewInsta.setOnClickListener(this);
        imageViewFB.setOnClickListener(this);
        imageViewVK.setOnClickListener(this);
        imageViewShare.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);

        // One Animation instance is shared by four views; the back button is not animated.
        Animation hyperspaceJump = AnimationUtils.loadAnimation(getContext(), R.anim.alpha1);
        imageViewVK.startAnimation(hyperspaceJump);
        imageViewFB.startAnimation(hyperspaceJump);
        imageViewShare.startAnimation(hyperspaceJump);
        imageViewInsta.startAnimation(hyperspaceJump);

        return rootView;
    }

    // Трансляция идентификатора кнопки в ее индекс.
    int translateIdToIndex(int idButton) {
        // Each of the five views that use this listener maps to an index from 0 to 4; -1 is
        // returned only for any other id.
        int index = -1;
        switch (idButton) {
            case R.id.imageViewBack:
                index = 0;
                break;
            case R.id.imageViewINST:
                index = 1;
                break;
            case R.id.imageViewVK:
                index = 2;
                break;
            case R.id.imageViewFB:
                index = 3;
                break;
            case R.id.imageViewShare:
                index = 4;
                break;
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());

        // обратиться к активности.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        // The host activity must implement OnSelectedButtonListener, or this cast throws
        // ClassCastException.
        listener.onEndClickButton(index);
    }
}
