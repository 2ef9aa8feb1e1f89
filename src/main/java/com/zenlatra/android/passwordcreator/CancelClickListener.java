/*
 * Closes the start-screen dialog without storing a choice, through goBack, which refreshes the
 * settings labels and pops both stacks.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Cancels and returns to previous fragment
 */
class CancelClickListener implements View.OnClickListener {

    final LoginScreenDialogFragment fragment;

    CancelClickListener(LoginScreenDialogFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
