package com.zenlatra.android.passwordcreator;

/**
 * Checks if back navigation should be enabled or not according to
 * current state of fragment back stack.
 */
class BackStackChangeListener implements android.support.v4.b.at {
    final PasswordCreatorActivity activity;

    BackStackChangeListener(PasswordCreatorActivity activity) {
        this.activity = activity;
    }

    /**
     * Back navigation is disabled when d() is zero or when the value at b(0) equals "Dialog". A
     * null value or any other value enables it. The null check guards the equals call.
     */
    @Override
    public void a() {
        if (activity.getSupportFragmentManager().d() == 0) {
            // No fragment is open except for main, disable back navigation button
            // and enable navigation drawer
            activity.disableBackNavigation();
        } else if (activity.getSupportFragmentManager().d() > 0) {
            // Decide, if back navigation or navigation drawer button should
            // be enabled
            if (activity.getSupportFragmentManager().b(0).d() != null) {
                if (activity.getSupportFragmentManager().b(0).d().equals("Dialog")) {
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
