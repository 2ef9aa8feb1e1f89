/*
 * Grows a view's layout height from zero toward the given height as the animation runs, then hands
 * the height back to WRAP_CONTENT so the view sizes itself to its content.
 */
package com.zenlatra.android.passwordcreator;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {

    final View view;
    final int height;

    ExpandAnimation(View view, int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Grows the height with the animation and wraps the content once finished
        int m = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (height * interpolatedTime);
        // With height 300 at interpolatedTime 0.5 the height is 150; requestLayout makes each new
        // value take effect.
        view.getLayoutParams().height = m;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
