/*
 * Tints the background of the show-default-items row while a finger is down on it. ACTION_DOWN
 * sets the pressed color, and every other action, including moves and cancels, resets it to
 * transparent.
 */
package com.zenlatra.android.passwordcreator;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ShowDefaultItemsTouchListener implements View.OnTouchListener {
    final SettingsFragment settingsFragment;

    ShowDefaultItemsTouchListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            settingsFragment.showDefaultItemsBackground.setBackgroundColor(settingsFragment.getResources().getColor(R.color.light_button_pressed));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            settingsFragment.showDefaultItemsBackground.setBackgroundColor(Color.TRANSPARENT);
        } else {
            settingsFragment.showDefaultItemsBackground.setBackgroundColor(Color.TRANSPARENT);
        }

        // Returning false leaves the event unconsumed, so the row's click listener still receives
        // the tap.
        return false;
    }
}
