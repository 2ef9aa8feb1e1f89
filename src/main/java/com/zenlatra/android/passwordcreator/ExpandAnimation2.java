/*
 * Grows a view's height linearly from zero to targetHeight on each frame. On the last frame it
 * sets WRAP_CONTENT, so afterwards the view sizes to its own content rather than to a fixed
 * height.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation2 extends Animation{
    final View view;
    final int targetHeight;
    ExpandAnimation2(View view, int targetHeight){
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        if (interpolatedTime == 1) {
            newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else {
            // With targetHeight 200 at time 0.5 this gives 100.
            newHeight = (int) (targetHeight * interpolatedTime);
        }
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
