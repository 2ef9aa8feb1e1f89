/*
 * Switches the welcome screen's PIN and repeat fields between a text password keyboard and a
 * numeric password keyboard when the passphrase switch changes. It records the choice at once as
 * is_passphrase through the activity's preferences editor.
 */
package com.zenlatra.android.passwordcreator;

import android.graphics.Typeface;
import android.text.InputType;
import android.widget.CompoundButton;

class PassphraseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WelcomeActivity activity;

    PassphraseCheckListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked means passphrase: letters are allowed and is_passphrase is true. Unchecked
        // limits both fields to digits and stores false.
        if (b) {
            activity.pinInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.pinRepeatInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The typeface is set after the input type in both branches, so both fields stay
            // monospace in either mode.
            activity.pinInput.setTypeface(Typeface.MONOSPACE);
            activity.pinRepeatInput.setTypeface(Typeface.MONOSPACE);
            activity.prefsEditor.putBoolean("is_passphrase", true);
            activity.prefsEditor.apply();
        }
        else {
            activity.pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            activity.pinRepeatInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            activity.pinInput.setTypeface(Typeface.MONOSPACE);
            activity.pinRepeatInput.setTypeface(Typeface.MONOSPACE);
            activity.prefsEditor.putBoolean("is_passphrase", false);
            activity.prefsEditor.apply();
        }
    }
}
