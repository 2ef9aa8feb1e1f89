/*
 * When run, scrolls the generator fragment's scroll view to the bottom, reaching the fragment
 * through the listener that posted it.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final ExpandScrollClickListener clickListener;
    ScrollToBottomRunnable(ExpandScrollClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
