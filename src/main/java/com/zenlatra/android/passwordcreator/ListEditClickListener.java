/*
 * Opens the fragment's information dialog whenever the view it is attached to is clicked; that
 * view itself is not used.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class ListEditClickListener implements View.OnClickListener{
    final GeneratorFragment2 fragment;
    ListEditClickListener(GeneratorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showInformationDialog();
    }
}
