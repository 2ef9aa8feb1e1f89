/*
 * Gives the login-without-clicking label a pressed highlight. ACTION_DOWN paints
 * loginWithoutClickBackground in the pressed colour, and every other action, such as up, move or
 * cancel, clears it to transparent.
 */
package com.zenlatra.android.passwordcreator;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class LoginWithoutClickTouchListener implements View.OnTouchListener {

    final SettingsFragment2 settingsFragment;

    LoginWithoutClickTouchListener(SettingsFragment2 settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            settingsFragment.loginWithoutClickBackground.setBackgroundColor(settingsFragment.getResources().getColor(R.color.light_button_pressed));
        else if (event.getAction() == MotionEvent.ACTION_UP)
            settingsFragment.loginWithoutClickBackground.setBackgroundColor(Color.TRANSPARENT);
        else
            settingsFragment.loginWithoutClickBackground.setBackgroundColor(Color.TRANSPARENT);
        // Returns false, which leaves the event unconsumed so the label's click listener still
        // fires and toggles the switch.
        return false;
    }
}
