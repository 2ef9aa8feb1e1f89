package com.zenlatra.android.passwordcreator;

/**
 * Checks if back navigation should be enabled or not according to
 * current state of fragment back stack.
 */
class BackStackChangeListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final PasswordCreatorActivity activity;

    BackStackChangeListener(PasswordCreatorActivity activity) {
        this.activity = activity;
    }

    /**
     * Back navigation is disabled when the back stack is empty or when the name of its first entry equals "Dialog". A
     * null value or any other value enables it. The null check guards the equals call.
     */
    @Override
    public void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // No fragment is open except for main, disable back navigation button
            // and enable navigation drawer
            activity.disableBackNavigation();
        } else if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Decide, if back navigation or navigation drawer button should
            // be enabled
            if (activity.getSupportFragmentManager().getBackStackEntryAt(0).getName() != null) {
                if (activity.getSupportFragmentManager().getBackStackEntryAt(0).getName().equals("Dialog")) {
                    activity.disableBackNavigation();
                } else {
                    activity.enableBackNavigation();
                }
            } else {
                activity.enableBackNavigation();
            }
        }
    }
}
