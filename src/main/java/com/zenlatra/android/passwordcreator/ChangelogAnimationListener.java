/*
 * Animation listener bound to one ChangelogDialog; onAnimationStart, onAnimationRepeat and
 * onAnimationEnd all have empty bodies, so it changes nothing about the animation.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class ChangelogAnimationListener implements Animation.AnimationListener {
    final ChangelogDialog fragment;

    ChangelogAnimationListener(ChangelogDialog fragment) {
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
