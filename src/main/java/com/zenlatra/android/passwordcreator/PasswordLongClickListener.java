/*
 * Copies the generator's current password text to the clipboard on long press, returning false so
 * the long click is not marked as consumed.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

import com.zenlatra.android.passwordcreator.util.AppUtils;

class PasswordLongClickListener implements View.OnLongClickListener {
    final GeneratorFragment fragment;

    PasswordLongClickListener(GeneratorFragment generatorFragment) {
        fragment = generatorFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        AppUtils.copyToClipboard(fragment.passwordField.getText().toString(), fragment.getActivity());
        return false;
    }
}
