/*
 * Starts the passphrase setup task when the welcome screen's button is clicked.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class WelcomeLoginClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeLoginClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both texts are read at click time; the activity is passed both as the task's owner and
        // as the progress dialog's context.
        new WelcomeLoginTask(activity, activity.pinInput.getText().toString(), activity.pinRepeatInput.getText().toString(), activity).execute();
    }
}
