package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Simulates back button behaviour for back button. Pressing this button when in main fragment
 * opens navigation drawer, when in other fragment, it pops fragment stack and loads
 * previous fragment.
 */
class BackButtonClickListener implements View.OnClickListener {
    final PasswordCreatorActivity activity;

    BackButtonClickListener(PasswordCreatorActivity activity) {
        this.activity = activity;
    }

    /**
     * In the first branch, fragmentStack is popped before the fragment manager call, so both
     * are updated together. The else branch touches only the navigation drawer.
     */
    @Override
    public void onClick(View v) {
        // Check if any fragment is on the back stack
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.fragmentStack.pop();
            activity.getSupportFragmentManager().popBackStack();
        } else {
            // Open navigation drawer
            activity.navigationDrawer.openDrawer();
        }
    }
}
