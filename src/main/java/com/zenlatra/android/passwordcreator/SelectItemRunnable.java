/*
 * Passes a drawer item position to the drawer fragment's callbacks when run. If callbacks is null
 * at that moment, the selection is dropped.
 */
package com.zenlatra.android.passwordcreator;

class SelectItemRunnable implements Runnable {
    final NavigationDrawerFragment fragment;
    final int position;

    SelectItemRunnable(NavigationDrawerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.callbacks != null) {
            fragment.callbacks.onSelect(position);
        }
    }
}
