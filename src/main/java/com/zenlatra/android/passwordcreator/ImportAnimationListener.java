/*
 * Animation listener bound to one ImportDatabaseFragment; all three animation callbacks have empty
 * bodies, so the animation starts, repeats and ends with nothing added.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class ImportAnimationListener implements Animation.AnimationListener {
    final ImportDatabaseFragment fragment;

    ImportAnimationListener(ImportDatabaseFragment fragment) {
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
