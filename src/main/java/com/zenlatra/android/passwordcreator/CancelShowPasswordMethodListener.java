/*
 * Click handler for a cancel control: any click calls dismissAndRefresh on the held
 * ShowPasswordMethodFragment, whichever view was clicked.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class CancelShowPasswordMethodListener implements View.OnClickListener {
    final ShowPasswordMethodFragment fragment;

    CancelShowPasswordMethodListener(ShowPasswordMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissAndRefresh();
    }
}
