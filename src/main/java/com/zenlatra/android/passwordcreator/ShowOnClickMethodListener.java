/*
 * Stores 1 under show_password_method when the on-click radio button is tapped. It then closes the
 * chooser through dismissAndRefresh, which first updates the settings labels.
 */
package com.zenlatra.android.passwordcreator;

import android.content.SharedPreferences;
import android.view.View;

class ShowOnClickMethodListener implements View.OnClickListener {
    final ShowPasswordMethodFragment fragment;
    final SharedPreferences.Editor editor;

    ShowOnClickMethodListener(ShowPasswordMethodFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        editor.putInt("show_password_method", 1);
        editor.apply();
        fragment.dismissAndRefresh();
    }
}
