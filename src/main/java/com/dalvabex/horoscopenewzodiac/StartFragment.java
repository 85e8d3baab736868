/*
 * Shows the start screen with two text buttons in the asset font "font.ttf". A click is turned
 * into a button index and passed to the host activity, which must implement
 * OnSelectedButtonListener. The start button loops an alpha animation to draw attention.
 */
package com.dalvabex.horoscopenewzodiac;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class StartFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);

        TextView buttonStart = (TextView)rootView.findViewById(R.id.textViewStart);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font.ttf");
        buttonStart.setTypeface(tf);

        TextView buttonMoreGames = (TextView)rootView.findViewById(R.id.textViewMoreGames);
        buttonMoreGames.setTypeface(tf);

        buttonStart.setOnClickListener(this);
        buttonMoreGames.setOnClickListener(this);

        // Only the start button is animated; the more-games button stays static.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha);
        buttonStart.startAnimation(animation);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int buttonIndex = translateIdToIndex(v.getId());
        // The cast throws ClassCastException if the host activity does not implement the listener.
        OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener)getActivity();
        onSelectedButtonListener.onStartFragmentSelected(buttonIndex);

    }

    /**
     * Maps the start view to 1 and the more-games view to 2. Any other id gives -1, which the
     * host's switch ignores.
     */
    int translateIdToIndex(int buttonId) {
        int buttonIndex = -1;
        switch (buttonId) {
            case R.id.textViewStart:
                buttonIndex = 1;
                break;
            case R.id.textViewMoreGames:
                buttonIndex = 2;
                break;
        }
        return buttonIndex;
    }
}
