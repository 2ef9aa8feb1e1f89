/*
 * On click, shows the fragment's additional options, hides the clicked view, sets moreExpanded and
 * scrolls the page to its bottom.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

class ExpandScrollClickListener implements View.OnClickListener {
    final GeneratorFragment fragment;
    ExpandScrollClickListener(GeneratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.moreExpanded = true;
        fragment.additionalOptions.setVisibility(View.VISIBLE);
        v.setVisibility(View.GONE);
        // Posted so the scroll runs after this click returns, once the newly shown options can be
        // laid out.
        fragment.scrollView.post(new ScrollToBottomRunnable(this));
    }
}
