package com.zenlatra.android.passwordcreator;

import android.view.View;

/**
 * Closes dialog and stores that the rating request
 * was not opened.
 */
class NextTimeClickListener implements View.OnClickListener {
    final RateDialogFragment fragment;

    NextTimeClickListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Close dialog
        fragment.fragmentStack.pop();
        fragment.getActivity().getSupportFragmentManager().popBackStack();

        // This is the only button that stores false. Rate now and no thanks both store true.
        fragment.setRatingRequestOpened(false);
    }
}
