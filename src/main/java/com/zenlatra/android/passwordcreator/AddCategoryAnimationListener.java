/*
 * Animation listener tied to one AddCategoryDialogFragment; its start, repeat and end callbacks
 * are empty, so attaching it adds no behaviour to the animation.
 */
package com.zenlatra.android.passwordcreator;

import android.view.animation.Animation;

class AddCategoryAnimationListener implements Animation.AnimationListener {
    final AddCategoryDialogFragment fragment;

    AddCategoryAnimationListener(AddCategoryDialogFragment fragment) {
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
