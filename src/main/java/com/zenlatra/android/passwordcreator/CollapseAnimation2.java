/*
 * Shrinks a view's height linearly from startHeight toward zero on each animation frame, and on
 * the last frame hides it with GONE instead of setting the height to zero.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation2 extends Animation{
    final View view;
    final int startHeight;

    CollapseAnimation2(View view, int startHeight){
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        }
        else {
            // With startHeight 200 at time 0.25 this gives 200 - 50 = 150.
            view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
