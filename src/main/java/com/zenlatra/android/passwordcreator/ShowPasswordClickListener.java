/*
 * Shows or masks the welcome screen's PIN and repeat fields to match the show-password checkbox
 * when it is clicked.
 */
package com.zenlatra.android.passwordcreator;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class ShowPasswordClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    ShowPasswordClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The checkbox has already toggled when this runs, so checked means show plain text and
        // unchecked means mask both fields with dots again.
        if (activity.showPasswordCheckBox.isChecked()) {
            activity.pinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.pinRepeatInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else {
            activity.pinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.pinRepeatInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
