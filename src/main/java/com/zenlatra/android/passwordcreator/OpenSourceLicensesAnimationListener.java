/*
 * Animation listener holding one OpenSourceLicensesFragment; onAnimationStart, onAnimationRepeat
 * and onAnimationEnd are all empty, so the animation plays with no added work at any stage.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class OpenSourceLicensesAnimationListener implements Animation.AnimationListener {
    final OpenSourceLicensesFragment fragment;

    OpenSourceLicensesAnimationListener(OpenSourceLicensesFragment fragment) {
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
