/*
 * Runs when the rate-now button is tapped, and writes true to is_rating_request_opened as its last
 * step.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;

import com.zenlatra.android.passwordcreator.util.AppUtils;

/**
 * Opens the store to rate app
 * and closes this dialog.
 */
class RateNowClickListener implements View.OnClickListener {
    final RateDialogFragment fragment;

    RateNowClickListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Close dialog
        fragment.fragmentStack.pop();
        // popBackStack is asynchronous, so the fragment is still attached and getActivity still
        // returns the activity for the rateApp call.
        fragment.getActivity().getSupportFragmentManager().popBackStack();

        AppUtils.rateApp(fragment.getActivity());

        fragment.setRatingRequestOpened(true);
    }
}
