/*
 * Advances the welcome activity's view flipper to its next child and shows the buttons layout,
 * which PreviousClickListener hides again.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    NextClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewFlipper.showNext();
        activity.buttonsLayout.setVisibility(View.VISIBLE);
    }
}
