/*
 * Lets the user pick a date on a DatePicker and keeps its day and 1-based month. Each click on
 * back, OK or the horoscope text sends a button index together with that date to the host activity
 * through OnSelectedButtonListener.onDateFragment. The lock icon is shown or hidden from mLock on
 * every resume.
 */
package com.dalvabex.horoscopenewzodiac;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class DateFragment extends Fragment implements View.OnClickListener {
    ImageView imageViewLock;
    int mDay;
    int mMounth;
    /**
     * Read only in onResume, so setLock takes effect the next time the fragment resumes.
     */
    public boolean mLock = true;

    public void setLock(boolean lock) {
        mLock = lock;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_date, container, false);


        TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
        TextView textViewHoro = (TextView) rootView.findViewById(R.id.textViewHoro);
        textView1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        textViewHoro.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));

        ImageView imageViewBack = (ImageView) rootView.findViewById(R.id.imageViewBack);
        ImageView imageViewOK = (ImageView) rootView.findViewById(R.id.imageViewOK);
        imageViewLock = (ImageView) rootView.findViewById(R.id.imageViewLock);
        imageViewBack.setOnClickListener(this);
        imageViewOK.setOnClickListener(this);
        textViewHoro.setOnClickListener(this);



        DatePicker datePicker = (DatePicker) rootView.findViewById(R.id.datePicker);

        // Day and month start as today's date, so pressing OK without touching the picker still
        // sends a valid date.
        Calendar mCalendar = Calendar.getInstance();
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH); // получаем текущий день
        // Calendar.MONTH is 0-based, so March gives 2 and is stored as 3, matching the 1-12 months
        // CameraFragment checks.
        mMounth = mCalendar.get(Calendar.MONTH) + 1; // получаем текущий месяц

        datePicker.init(
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        mDay = day;
                        // The picker also reports 0-based months and gets the same +1 conversion.
                        mMounth = month+1 ;
                    }
                });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied on every resume, so a setLock call made while the fragment was hidden shows when
        // it returns.
        if (!mLock) {
            imageViewLock.setVisibility(View.INVISIBLE);
        } else {
            imageViewLock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        // обратиться к активности.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        // The current date is sent with every index, including back.
        listener.onDateFragment(index, mDay, mMounth);
    }

    // Трансляция идентификатора кнопки в ее индекс.
    int translateIdToIndex(int idButton) {
        // Each of the three views that use this listener maps to 0, 1 or 2; -1 is returned only
        // for any other id.
        int index = -1;

        switch (idButton) {
            case R.id.imageViewBack:
                index = 0;
                break;
            case R.id.imageViewOK:
                index = 1;
                break;
            case R.id.textViewHoro:
                index = 2;
        }
        return index;
    }
}
