/*
 * Scrolls the generator's scroll view to its bottom, reaching the fragment through the listener
 * that posts this runnable.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class ScrollDownRunnable implements Runnable {
    final ShowAndScrollClickListener listener;
    ScrollDownRunnable(ShowAndScrollClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
