package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

/**
 * Animation listener tied to one RateDialogFragment; its start, repeat and end callbacks are
 * empty, so attaching it adds nothing to the animation.
 */
class RateDialogAnimationListener implements Animation.AnimationListener {
    final RateDialogFragment fragment;

    RateDialogAnimationListener(RateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
