/*
 * Shrinks a view's layout height from the given height toward zero as the animation runs, then
 * sets the view GONE on the last frame so it no longer takes space.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {

    final View view;
    final int height;

    CollapseAnimation(View view, int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // With height 200 at interpolatedTime 0.25 this gives 200 - 50 = 150; requestLayout
            // makes the new height take effect.
            view.getLayoutParams().height = height
                    - (int) (height * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
