/*
 * Yes/no prompt that passes the tapped choice to the host activity through
 * OnSelectedButtonListener.onDialogSelected. NO is sent as 1 and YES as 2. A tap on the
 * surrounding dialog layout is sent as -1.
 */
package com.dalvabex.horoscopenewzodiac;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogFragment extends Fragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.dialogLayout);
        // The background layout shares the click listener; its id matches no case in
        // translateIdToIndex, so the activity receives -1 for taps outside the two answers.
        linearLayout.setOnClickListener(this);


        TextView textViewNO = (TextView) rootView.findViewById(R.id.textViewNO);
        TextView textViewYES = (TextView) rootView.findViewById(R.id.textViewYES);
        TextView textView = (TextView) rootView.findViewById(R.id.textViewDialog);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        textViewNO.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        textViewYES.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        textViewNO.setOnClickListener(this);
        textViewYES.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onClick(View view) {

        int index = translateIdToIndex(view.getId());
        // обратиться к активности.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        // The host activity must implement OnSelectedButtonListener, or this cast throws
        // ClassCastException.
        listener.onDialogSelected(index);
    }

    // Трансляция идентификатора кнопки в ее индекс.
    int translateIdToIndex(int idButton) {
        // -1 is the default for any view other than NO and YES.
        int index = -1;
        switch (idButton) {
            case R.id.textViewNO:
                index = 1;
                break;
            case R.id.textViewYES:
                index = 2;
                break;
        }
        return index;
    }
}
