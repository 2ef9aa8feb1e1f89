/*
 * Stores 1 under the start screen preference, the value that checks the generator button, and
 * closes the dialog through goBack.
 */
package com.zenlatra.android.passwordcreator;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Selects the password generator as the default start screen
 */
class GeneratorOptionListener implements View.OnClickListener {

    final LoginScreenDialogFragment fragment;
    final SharedPreferences.Editor editor;

    GeneratorOptionListener(LoginScreenDialogFragment f, SharedPreferences.Editor e) {
        fragment = f;
        editor = e;
    }

    @Override
    public void onClick(View v) {
        editor.putInt("selected_navigation_drawer_position", 1);
        editor.apply();
        // apply changes the in-memory preferences at once, so goBack's label refresh sees the new
        // value.
        fragment.goBack();
    }
}
