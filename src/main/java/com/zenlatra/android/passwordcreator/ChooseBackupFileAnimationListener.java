/*
 * Animation listener holding a ChooseBackupFileDialog; none of its three callbacks runs code, so
 * the dialog's animation plays exactly as it would with no listener.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class ChooseBackupFileAnimationListener implements Animation.AnimationListener {
    final ChooseBackupFileDialog fragment;

    ChooseBackupFileAnimationListener(ChooseBackupFileDialog fragment) {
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
