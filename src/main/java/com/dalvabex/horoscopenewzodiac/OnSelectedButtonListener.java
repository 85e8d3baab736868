/*
 * Callbacks through which each fragment passes its pressed button index, and any chosen date, to
 * the host activity.
 */
package com.dalvabex.horoscopenewzodiac;

public interface OnSelectedButtonListener {

    void onStartFragmentSelected(int buttonIndex);
    void onDateFragment(int buttonIndex, int day, int mounth);
    void onDialogSelected(int button);
    void onGameFragment(int button);
    void onCameraFragment(int index);
    void onEndClickButton(int button);
}
