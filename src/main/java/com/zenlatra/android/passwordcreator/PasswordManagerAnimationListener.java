package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

/**
 * Animation listener bound to one PasswordManagerFragment; none of its three callbacks runs code,
 * so the animation starts, repeats and ends with no extra step.
 */
class PasswordManagerAnimationListener implements Animation.AnimationListener {
    final PasswordManagerFragment fragment;

    PasswordManagerAnimationListener(PasswordManagerFragment fragment) {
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
