/*
 * Animation listener tied to one EditCategoryFragment; its three callbacks have empty bodies, so
 * the animation runs with no extra step at start, repeat or end.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class EditCategoryAnimationListener implements Animation.AnimationListener {
    final EditCategoryFragment fragment;

    EditCategoryAnimationListener(EditCategoryFragment fragment) {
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
