/*
 * Inflates the fragment_horo layout for a support-library fragment and gives its horoscope text
 * view the font.ttf asset as typeface; it keeps no state and sets no listeners.
 */
package com.dalvabex.horoscopenewzodiac;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Horoscope page behind the rewarded video; the system back pops it off the back stack.
 */
public class HoroFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_horo, container, false);

        TextView textViewHoroText = (TextView) rootView.findViewById(R.id.textViewHoroText);
        // getActivity() is non-null while an attached fragment builds its view; the typeface is
        // rebuilt on each view creation.
        textViewHoroText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));

        return rootView;
    }
}
