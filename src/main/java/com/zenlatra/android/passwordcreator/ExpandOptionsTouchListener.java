/*
 * Tints the background behind the expand-more-options text while a finger is down on it.
 * ACTION_DOWN sets the pressed color, and every other action, including moves and cancels, resets
 * it to transparent.
 */
package com.zenlatra.android.passwordcreator;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ExpandOptionsTouchListener implements View.OnTouchListener {
    final SettingsFragment settingsFragment;

    ExpandOptionsTouchListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            settingsFragment.expandMoreOptionsBackground.setBackgroundColor(settingsFragment.getResources().getColor(R.color.light_button_pressed));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            settingsFragment.expandMoreOptionsBackground.setBackgroundColor(Color.TRANSPARENT);
        } else {
            settingsFragment.expandMoreOptionsBackground.setBackgroundColor(Color.TRANSPARENT);
        }

        // Returning false leaves the event unconsumed, so the text's click listener still receives
        // the tap.
        return false;
    }
}
