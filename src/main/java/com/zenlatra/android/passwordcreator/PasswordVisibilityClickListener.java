/*
 * Shows or masks the password text of one card when its toggle is clicked, using the toggle's
 * checked state to choose between the plain and the password transformation.
 */
package com.zenlatra.android.passwordcreator;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Sets visibility of password based on toggler attached to card
 */
class PasswordVisibilityClickListener implements View.OnClickListener {

    final PasswordCardAdapter adapter;
    final CardViewHolder holder;

    PasswordVisibilityClickListener(PasswordCardAdapter adapter, CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A ToggleButton flips its checked state before its click listener runs, so isChecked
        // already holds the new state.
        if (holder.showToggle.isChecked()) {
            holder.passwordView.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            holder.passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
