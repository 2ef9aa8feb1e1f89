/*
 * Shows a card's password only while its toggle is held. ACTION_DOWN reveals the text and checks
 * the toggle, and ACTION_UP masks it and unchecks the toggle again.
 */
package com.zenlatra.android.passwordcreator;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sets password visibility based on MotionEvent (shows password only
 * if user hold tap on toggle button.
 */
class PasswordVisibilityTouchListener implements View.OnTouchListener {

    final PasswordCardAdapter adapter;
    final CardViewHolder holder;

    PasswordVisibilityTouchListener(PasswordCardAdapter adapter, CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean retval = false;

        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            holder.passwordView.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            holder.showToggle.setChecked(true);
            // Consuming DOWN and UP keeps the toggle from handling the tap itself, so its checked
            // state changes only through the setChecked calls here.
            retval = true;
        }else if(event.getAction() == MotionEvent.ACTION_UP) {
            holder.passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            holder.showToggle.setChecked(false);
            retval = true;
        }
        // Other actions return false and change nothing.
        return retval;
    }
}
