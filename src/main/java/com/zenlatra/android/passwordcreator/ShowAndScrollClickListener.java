/*
 * Reveals the additional options and hides the clicked button, then posts the scroll so that it
 * runs later on the UI thread rather than during the click.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class ShowAndScrollClickListener implements View.OnClickListener{
    final GeneratorFragment2 fragment;
    ShowAndScrollClickListener(GeneratorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Shows the additional options
        fragment.moreExpanded = true;
        fragment.additionalOptions.setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
        // Scrolls down to more options
        fragment.scrollView.post(new ScrollDownRunnable(this));
    }
}
