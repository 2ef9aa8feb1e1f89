/*
 * Maps the low, medium and high radio buttons to iteration counts of 1000, 5000 and 10000 written
 * into the settings field; nothing is applied until the change button parses that field.
 */
package com.zenlatra.android.passwordcreator;

import android.widget.RadioGroup;

/**
 * Listens to RadioGroup of Encryption levels
 */
class EncryptionLevelListener implements
        RadioGroup.OnCheckedChangeListener {
    final EncryptionSettingsFragment fragment;

    EncryptionLevelListener(EncryptionSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Ids other than these three buttons leave the field unchanged.
        switch (checkedId) {
            case R.id.fragment_encryption_settings_rb_low:
                fragment.iterationCountField.setText(Integer.toString(1000));
                break;
            case R.id.fragment_encryption_settings_rb_medium:
                fragment.iterationCountField.setText(Integer.toString(5000));
                break;
            case R.id.fragment_encryption_settings_rb_high:
                fragment.iterationCountField.setText(Integer.toString(10000));
                break;
        }
    }
}
