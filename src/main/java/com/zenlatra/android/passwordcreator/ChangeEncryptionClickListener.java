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
        fragment.iterationCount = Integer.parseInt(fragment.iterationCountField.getText().toString());
        if(Integer.parseInt(fragment.database.getUtil3()) != fragment.iterationCount) {
            new ReencryptTask(fragment, fragment.getArguments().getString("pass")).execute();
        }
    }
}
