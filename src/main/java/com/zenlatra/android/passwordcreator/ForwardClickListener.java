/*
 * Opens the add-password fragment's category spinner by simulating a click on it, so another
 * control can open its drop-down.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final AddPasswordFragment fragment;

    ForwardClickListener(AddPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.categorySpinner.performClick();
    }
}
