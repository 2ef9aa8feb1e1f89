/*
 * Animation listener holding one PasswordHistoryFragment; each of its start, repeat and end
 * callbacks is empty, so it adds no work to the animation.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class HistoryAnimationListener implements Animation.AnimationListener {
    final PasswordHistoryFragment fragment;

    HistoryAnimationListener(PasswordHistoryFragment fragment) {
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
