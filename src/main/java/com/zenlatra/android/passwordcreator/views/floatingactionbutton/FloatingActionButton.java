package com.zenlatra.android.passwordcreator.views.floatingactionbutton;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Round action button placed over a screen's content from layouts.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the button while the list scrolls down, so it does not cover the rows coming into
     * view, and shows it again when the list scrolls up.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    setVisibility(View.INVISIBLE);
                } else if (dy < 0) {
                    setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
