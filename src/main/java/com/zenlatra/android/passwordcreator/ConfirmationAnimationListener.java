/*
 * Animation listener bound to one ConfirmationDialog; the start, repeat and end callbacks are
 * empty, so attaching it leaves the animation's behaviour unchanged.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class ConfirmationAnimationListener implements Animation.AnimationListener {
    final ConfirmationDialog fragment;

    ConfirmationAnimationListener(ConfirmationDialog fragment) {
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
