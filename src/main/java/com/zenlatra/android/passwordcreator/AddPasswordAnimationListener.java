/*
 * Animation listener holding one AddPasswordFragment; every callback has an empty body, so the
 * animation starts, repeats and ends with no added work.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class AddPasswordAnimationListener implements Animation.AnimationListener {
    final AddPasswordFragment fragment;

    AddPasswordAnimationListener(AddPasswordFragment fragment) {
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
