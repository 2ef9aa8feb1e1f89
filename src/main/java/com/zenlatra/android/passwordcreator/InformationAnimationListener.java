/*
 * Animation listener tied to one InformationDialogFragment; its start, repeat and end callbacks
 * run no code, so attaching it leaves the animation exactly as without a listener.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class InformationAnimationListener implements Animation.AnimationListener {
    final InformationDialogFragment fragment;

    InformationAnimationListener(InformationDialogFragment fragment) {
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
