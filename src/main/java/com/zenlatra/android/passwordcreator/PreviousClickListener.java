/*
 * Returns the welcome activity's view flipper to its previous child and hides the buttons layout
 * that NextClickListener shows.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    PreviousClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewFlipper.showPrevious();
        activity.buttonsLayout.setVisibility(View.GONE);
    }
}
