package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Applies a changed iteration count by re-encrypting the database
 */
class ChangeEncryptionClickListener implements View.OnClickListener {
    final EncryptionSettingsFragment fragment;

    ChangeEncryptionClickListener(EncryptionSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        try {
            fragment.iterationCount = Integer.parseInt(fragment.iterationCountField.getText().toString());
        } catch (NumberFormatException e) {
            // an empty field holds no count
            return;
        }
        // key derivation needs at least one iteration
        if(fragment.iterationCount > 0 && Integer.parseInt(fragment.database.getUtil3()) != fragment.iterationCount) {
            new ReencryptTask(fragment, fragment.getArguments().getString("pass")).execute();
        }
    }
}
