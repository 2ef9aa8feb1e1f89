package com.zenlatra.android.passwordcreator;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class LoginWithoutClickingTouchListener implements View.OnTouchListener {
    final SettingsFragment settingsFragment;

    LoginWithoutClickingTouchListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    /**
     * The pressed colour shows only between down and the next action of any kind. Returning false
     * leaves the event to the text's click listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            settingsFragment.loginWithoutClickingBackground.setBackgroundColor(settingsFragment.getResources().getColor(R.color.light_button_pressed));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            settingsFragment.loginWithoutClickingBackground.setBackgroundColor(Color.TRANSPARENT);
        } else {
            settingsFragment.loginWithoutClickingBackground.setBackgroundColor(Color.TRANSPARENT);
        }

        return false;
    }
}
