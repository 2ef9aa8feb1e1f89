/*
 * Stores 2 under show_password_method when the on-hold radio button is tapped. It then closes the
 * chooser through dismissAndRefresh, which first updates the settings labels.
 */
package com.zenlatra.android.passwordcreator;

import android.content.SharedPreferences;
import android.view.View;

class ShowOnHoldMethodListener implements View.OnClickListener {
    final ShowPasswordMethodFragment fragment;
    final SharedPreferences.Editor editor;

    ShowOnHoldMethodListener(ShowPasswordMethodFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        editor.putInt("show_password_method", 2);
        editor.apply();
        fragment.dismissAndRefresh();
    }
}
