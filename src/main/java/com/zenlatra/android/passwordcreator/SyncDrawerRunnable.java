/*
 * Calls the drawer fragment's drawerToggle.syncState when run; drawerToggle must be non-null by
 * then.
 */
package com.zenlatra.android.passwordcreator;

class SyncDrawerRunnable implements Runnable {
    final NavigationDrawerFragment drawer;

    SyncDrawerRunnable(NavigationDrawerFragment drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        drawer.drawerToggle.syncState();
    }
}
