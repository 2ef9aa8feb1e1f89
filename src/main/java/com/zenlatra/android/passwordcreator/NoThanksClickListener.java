package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Closes dialog and stores that the rating request
 * was opened.
 */
class NoThanksClickListener implements View.OnClickListener {
    final RateDialogFragment fragment;

    NoThanksClickListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Close dialog
        fragment.fragmentStack.pop();
        fragment.getActivity().getSupportFragmentManager().popBackStack();

        // Stores true, the same value as rate now, even though the store is not opened.
        fragment.setRatingRequestOpened(true);
    }
}
